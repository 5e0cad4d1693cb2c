package com.yao.guang.base.net;

import com.android.volley.VolleyError;

/**
 * 服务端返回的业务错误：请求已到达服务端，服务端以错误码和提示拒绝了它。
 */
public class YGServerError extends VolleyError {

    private int errorCode;
    private String message;

    public YGServerError() {
        super();
    }

    public YGServerError(String message) {
        super(message);
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return message != null ? message : super.getMessage();
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
