/*
 * Holds a user's identity, contact details, last known position, verification flags, company and
 * optional truck, parsed from a JSON object. The constructor reads each field through JsonUtil,
 * giving every non-boolean an explicit default. It builds a TruckInfo only when a truckInfo key is
 * present, so getTruckInfo returns null otherwise. UserProfile creates it from its nested user
 * object. The trailing getters are aliases: the avatar and head-image getters both return imgUrl,
 * getTel returns mobileNo and getTime returns createDate.
 */
package com.jalsavik.ttyh.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.jalsavik.ttyh.util.JsonUtil;

/**
 * 用户信息实体类，从JSON解析用户数据
 */
public class UserInfo implements Serializable {
    /**
     * Null unless the JSON had a truckInfo key or a class in this package set it.
     */
    private TruckInfo truckInfo;
    private int userId;
    private String userName;
    private String status;
    /**
     * Kept as raw text from JSON, not parsed into a date, with a placeholder passed as its
     * default.
     */
    private String createDate;
    private String mobileNo;
    /**
     * Separate from faceImgUrl; every avatar-style alias reads this field.
     */
    private String imgUrl;

    private double lat;
    private double lng;
    /**
     * Also raw text, with a placeholder default like createDate.
     */
    private String latlngDate;

    private String faceImgUrl;
    private boolean alreadyFellow;
    private boolean sfzVerify;
    private boolean companyVerify;
    private boolean driverVerify;
    private String company;
    private String identityName;

    /**
     * Leaves every field at its Java default, so truckInfo and the strings are null.
     */
    public UserInfo() {

    }

    public UserInfo(JSONObject jsonObject) {
        // JSON keys use an upper-case ID (userID) while the field does not.
        setUserId(JsonUtil.optInt(jsonObject, "userID", 0));
        setUserName(JsonUtil.optString(jsonObject, "userName", "佚名"));
        setStatus(JsonUtil.optString(jsonObject, "status", ""));
        setCreateDate(JsonUtil.optString(jsonObject, "createDate", "未知"));
        setMobileNo(JsonUtil.optString(jsonObject, "mobileNo", ""));
        setImgUrl(JsonUtil.optString(jsonObject, "imgUrl", ""));

        setLat(JsonUtil.optDouble(jsonObject, "lat", 0));
        setLng(JsonUtil.optDouble(jsonObject, "lng", 0));
        setLatlngDate(JsonUtil.optString(jsonObject, "latlngDate", "未知"));

        // These four booleans pass no explicit default, so their fallback is whatever JsonUtil's
        // two-argument optBoolean supplies.
        setAlreadyFellow(JsonUtil.optBoolean(jsonObject, "alreadyFellow"));
        setSfzVerify(JsonUtil.optBoolean(jsonObject, "sfzVerify"));
        setCompanyVerify(JsonUtil.optBoolean(jsonObject, "companyVerify"));
        setDriverVerify(JsonUtil.optBoolean(jsonObject, "driverVerify"));
        setCompany(JsonUtil.optString(jsonObject, "company", ""));
        setIdentityName(JsonUtil.optString(jsonObject, "identityName", ""));
        setFaceImgUrl(JsonUtil.optString(jsonObject, "faceImgUrl", ""));

        // The key check alone decides whether truckInfo is built; its value is not inspected here.
        if (jsonObject.has("truckInfo")) {
            // Passes the whole object rather than the nested one, because TruckInfo picks the
            // truckInfo entry itself. If that entry is not an object, TruckInfo falls back to its
            // plate and memo defaults and this constructor still completes.
            setTruckInfo(new TruckInfo(jsonObject));
        }
    }

    public int getUserId() {
        return userId;
    }

    void setLat(double lat) {
        this.lat = lat;
    }

    void setUserId(int userId) {
        this.userId = userId;
    }

    void setTruckInfo(TruckInfo truckInfo) {
        this.truckInfo = truckInfo;
    }

    void setUserName(String userName) {
        this.userName = userName;
    }

    void setAlreadyFellow(boolean alreadyFellow) {
        this.alreadyFellow = alreadyFellow;
    }

    public String getUserName() {
        return userName;
    }

    void setLng(double lng) {
        this.lng = lng;
    }

    void setStatus(String status) {
        this.status = status;
    }

    void setSfzVerify(boolean sfzVerify) {
        this.sfzVerify = sfzVerify;
    }

    public String getCreateDate() {
        return createDate;
    }

    void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    void setCompanyVerify(boolean companyVerify) {
        this.companyVerify = companyVerify;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    void setDriverVerify(boolean driverVerify) {
        this.driverVerify = driverVerify;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    void setLatlngDate(String latlngDate) {
        this.latlngDate = latlngDate;
    }

    void setCompany(String company) {
        this.company = company;
    }

    void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    void setFaceImgUrl(String faceImgUrl) {
        this.faceImgUrl = faceImgUrl;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLatlngDate() {
        return latlngDate;
    }

    public boolean getAlreadyFellow() {
        return alreadyFellow;
    }

    public boolean getSfzVerify() {
        return sfzVerify;
    }

    public boolean getDriverVerify() {
        return driverVerify;
    }

    public String getCompany() {
        return company;
    }

    public String getIdentityName() {
        return identityName;
    }

    public String getFaceImgUrl() {
        return faceImgUrl;
    }

    public TruckInfo getTruckInfo() {
        return truckInfo;
    }

    /**
     * Reads the same field as getImgUrl and getHeadImage.
     */
    public String getAvatarUrl() {
        return imgUrl;
    }

    public String getHeadImage() {
        return imgUrl;
    }

    /**
     * Returns mobileNo; getTime below returns createDate the same way.
     */
    public String getTel() {
        return mobileNo;
    }

    public String getTime() {
        return createDate;
    }
}
