package com.syvetor.basis.componentprovider;

/** The info the host's info service hands out. */
public class InfoBean {
    /** 数值形式的编码（按数字解析） */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
