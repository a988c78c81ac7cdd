/*
 * Holds one product listing together with its publisher's name, company, avatar and verification
 * flag, plus the favorite and can-buy flags, all built from a JSON object. The JSON constructor
 * reads the publisher fields from the top level. It reads the product from a nested product object
 * when one exists, and otherwise from the same object. The setters are package-private, so code
 * outside the model package can only read instances.
 */
package com.jalsavik.ttyh.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.jalsavik.ttyh.util.JsonUtil;

/**
 * 产品详情实体类，从JSON解析产品及发布者信息
 */
public class ProductDetail implements Serializable {
    private ProductInfo productInfo;
    private String providerUserName;
    private String providerCompany;
    private byte provideUserVerifyFlag;
    /**
     * Kept as the raw JSON string, unlike the Date fields in ProductInfo.
     */
    private String createTime;
    private boolean alreadyFavorite;
    private boolean canBuy;
    private String provideUserImgUrl;

    /**
     * Leaves every field at its Java default, so productInfo and the strings are null.
     */
    public ProductDetail() {

    }

    public ProductDetail(JSONObject jsonObject) {
        setAlreadyFavorite(JsonUtil.optBoolean(jsonObject, "alreadyFavorite"));
        setCanBuy(JsonUtil.optBoolean(jsonObject, "canBuy"));
        setCreateTime(JsonUtil.optString(jsonObject, "createTime", "未知时间"));
        // This is a narrowing cast, so values outside -128..127 wrap: 300 is stored as 44.
        setProvideUserVerifyFlag((byte) JsonUtil.optInt(jsonObject, "provideUserVerifyFlag", 0));
        setProviderCompany(JsonUtil.optString(jsonObject, "providerCompany", ""));
        setProviderUserName(JsonUtil.optString(jsonObject, "providerUserName", "佚名"));
        setProvideUserImgUrl(JsonUtil.optString(jsonObject, "provideUserImgUrl", ""));
        try {
            // If a product entry exists but is not a JSON object, or ProductInfo's constructor
            // throws, the exception is swallowed. productInfo then stays null, so getProductInfo
            // callers must handle null.
            JSONObject product = jsonObject.has("product") ? jsonObject.getJSONObject("product") : jsonObject;
            setProductInfo(new ProductInfo(product));
        } catch (Exception e) {
        }
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    void setProvideUserVerifyFlag(byte provideUserVerifyFlag) {
        this.provideUserVerifyFlag = provideUserVerifyFlag;
    }

    void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    void setAlreadyFavorite(boolean alreadyFavorite) {
        this.alreadyFavorite = alreadyFavorite;
    }

    void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean getAlreadyFavorite() {
        return alreadyFavorite;
    }

    void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    void setProvideUserImgUrl(String provideUserImgUrl) {
        this.provideUserImgUrl = provideUserImgUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    void setProviderUserName(String providerUserName) {
        this.providerUserName = providerUserName;
    }

    public String getProvideUserImgUrl() {
        return provideUserImgUrl;
    }

    void setProviderCompany(String providerCompany) {
        this.providerCompany = providerCompany;
    }

    public byte getProvideUserVerifyFlag() {
        return provideUserVerifyFlag;
    }

    public String getProviderUserName() {
        return providerUserName;
    }

    public String getProviderCompany() {
        return providerCompany;
    }
}
