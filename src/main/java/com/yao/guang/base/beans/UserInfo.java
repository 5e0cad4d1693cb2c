package com.yao.guang.base.beans;

import java.io.Serializable;

/**
 * 用户信息：服务端下发的用户标识与所在城市、IP
 */
public class UserInfo implements Serializable {

    private String userId;
    private String aliUserId;
    private int mustangUserNum;
    private String currentCity;
    private String currentIp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAliUserId() {
        return aliUserId;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }

    public int getMustangUserNum() {
        return mustangUserNum;
    }

    public void setMustangUserNum(int mustangUserNum) {
        this.mustangUserNum = mustangUserNum;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCurrentIp() {
        return currentIp;
    }

    public void setCurrentIp(String currentIp) {
        this.currentIp = currentIp;
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", aliUserId=" + aliUserId + ", mustangUserNum=" + mustangUserNum
                + ", currentCity=" + currentCity + ", currentIp=" + currentIp + "}";
    }
}
