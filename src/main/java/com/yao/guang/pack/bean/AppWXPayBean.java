package com.yao.guang.pack.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The server's WeChat pay order (LoginPayApi.pay's order JSON): the fields of WeChat's PayReq.
 */
public class AppWXPayBean {
    public String appid;
    public String partnerId;
    public String prepayId;
    @JSONField(name = "package")
    public String replacePackage;
    public String nonceStr;
    public String timestamp;
    public String sign;
}
