// A stand-in for the Umeng social SDK's platform enum (com.umeng.socialize.bean), which no registry serves.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
