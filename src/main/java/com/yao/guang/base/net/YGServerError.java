package com.yao.guang.base.net;

import com.syvetor.basis.net.CommonServerError;

/**
 * 服务端返回的业务错误：请求已到达服务端，服务端以错误码和提示拒绝了它。
 */
public class YGServerError extends CommonServerError {

    public YGServerError() {
        super();
    }

    public YGServerError(String message) {
        super(message);
    }
}
