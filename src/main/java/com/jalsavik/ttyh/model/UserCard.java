/*
 * Mutable holder for a contact card: name, phone, company, title, avatar, remark, selection and
 * expiry, plus a relationship state and an extra JSON payload. Unlike the parsed model classes it
 * has no JSON constructor and is not Serializable, and its values are filled in through public
 * setters.
 */
package com.jalsavik.ttyh.model;

import org.json.JSONObject;

/**
 * 用户名片信息
 */
public class UserCard {
    public enum UserType{
        //还没注册
        NotTtyhUserType,
        //还没加好友
        NotFellowUserType,
        //已经是好友
        AlreadyFellowedType;
    }

    private String sourceName;
    /**
     * Holds one of the three UserType states; it stays null until setUserType is called.
     */
    private UserType userType;
    private String phone;
    private String realName;
    private String company;
    private String title;
    private String avatarUrl;
    private String remark;
    private int retryCount = 0;
    private boolean selected;
    /**
     * A boxed Long, so it is null until setExpireTime is called, whereas the primitive fields
     * start at zero or false.
     */
    private Long expireTime;

    private JSONObject extraData;

    /**
     * Returns the same reference that was set, so a caller's changes to it show through.
     */
    public JSONObject getExtraData() {
        return extraData;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setExtraData(JSONObject extraData) {
        this.extraData = extraData;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRealName() {
        return realName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
