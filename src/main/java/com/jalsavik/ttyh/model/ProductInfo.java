/*
 * Holds one product record with load, truck, route, schedule, limit, status and description
 * fields, parsed from a JSON object. The JSON constructor reads the scalar fields through JsonUtil
 * with explicit defaults and narrows the type and status codes to bytes. It parses four timestamps
 * with the same tolerant rule, and each falls back to the moment of construction. ProductDetail
 * builds it from its nested product object, and the package-private setters leave outside code
 * read-only access.
 */
package com.jalsavik.ttyh.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

import com.jalsavik.ttyh.util.JsonUtil;

/**
 * 产品数据实体类，从JSON解析产品数据
 */
public class ProductInfo implements Serializable {
	private int productId;
	private int provideUserId;
	private String provideUserMobileNo;
	
	private double loadLimit;
	private double truckLength;
	private byte truckType;
	
	private String fromCity;
	private String fromAddr;
	/**
	 * Coordinates are kept for the origin only; the destination has city and address text but no
	 * latitude or longitude.
	 */
	private double fromLat;
	private double fromLng;
	private String toCity;
	private String toAddr;

	/**
	 * After the JSON constructor these four dates are never null, because each starts at the
	 * current time and is only replaced by a successfully built Date.
	 */
	private Date departureTime;
	private Date arrivalTime;
	private int limitCount;
	
	private Date createTime;
	private Date disableTime;
	private byte status;
	
	private String description;

	/**
	 * Leaves every field at its Java default, including null dates and strings.
	 */
	public ProductInfo() {
		
	}
	
	public ProductInfo(JSONObject jsonObject) {
        // JSON keys end in an upper-case ID (productID, provideUserID) while the field names do
        // not.
        setProductId(JsonUtil.optInt(jsonObject, "productID", 0));
        setProvideUserId(JsonUtil.optInt(jsonObject, "provideUserID", 0));
        setProvideUserMobileNo(JsonUtil.optString(jsonObject, "provideUserMobileNo", ""));
        setLoadLimit(JsonUtil.optDouble(jsonObject, "loadLimit", 0));
        setTruckLength(JsonUtil.optDouble(jsonObject, "truckLength", 0));
        // This narrowing cast wraps codes above 127: 200 becomes -56. The status code below is
        // cast the same way.
        setTruckType((byte) JsonUtil.optInt(jsonObject, "truckType", 0));
        setFromCity(JsonUtil.optString(jsonObject, "fromCity", "未知"));
        setFromAddr(JsonUtil.optString(jsonObject, "fromAddr", ""));
        setFromLat(JsonUtil.optDouble(jsonObject, "fromLat", 0));
        setFromLng(JsonUtil.optDouble(jsonObject, "fromLng", 0));
        setToCity(JsonUtil.optString(jsonObject, "toCity", "未知"));
        setToAddr(JsonUtil.optString(jsonObject, "toAddr", ""));
        setLimitCount(JsonUtil.optInt(jsonObject, "limitCount", 0));
        setStatus((byte) JsonUtil.optInt(jsonObject, "status", 0));
        setDescription(JsonUtil.optString(jsonObject, "description", ""));
        // Starts as the current time, which stays the result whenever the parse below fails.
        Date departureTime = new Date();
        try{
        	 // A nonzero optLong value is taken as epoch milliseconds. When optLong yields 0 (the
        	 // key is absent, the value is not numeric, or it is literally 0), the string form
        	 // goes to Date(String) instead. A missing key makes getString throw, and that
        	 // exception, like any parse failure, is swallowed.
        	 departureTime =jsonObject.optLong("departureTime") == 0  ?new Date(jsonObject.getString("departureTime")) : new Date(jsonObject.getLong("departureTime"));
        } catch (Exception e){
        	
        }
        setDepartureTime(departureTime);
        Date arrivalTime = new Date();
        try {
        	 // Same rule as departureTime: nonzero numbers are epoch milliseconds, otherwise the
        	 // text is parsed, and a failure keeps the current time.
        	 arrivalTime =jsonObject.optLong("arrivalTime") == 0  ?new Date(jsonObject.getString("arrivalTime")) : new Date(jsonObject.getLong("arrivalTime"));
        } catch (Exception e) {
        	
        }
        setArrivalTime(arrivalTime);
        Date createTime = new Date();
        try{
        	// Same rule again; this is the product's own createTime, separate from ProductDetail's
        	// string createTime.
        	createTime = jsonObject.optLong("createTime") == 0  ?new Date(jsonObject.getString("createTime")) : new Date(jsonObject.getLong("createTime"));
        }catch(Exception e){
        	
        }
        setCreateTime(createTime);
        Date disableTime = new Date();
        try {
        	// Same rule as the other three dates.
        	disableTime = jsonObject.optLong("disableTime") == 0  ?new Date(jsonObject.getString("disableTime")) : new Date(jsonObject.getLong("disableTime"));
        }catch(Exception e){
        	
        }
       setDisableTime(disableTime);
	}

    public int getProductId() {
        return productId;
    }

    void setTruckType(byte truckType) {
        this.truckType = truckType;
    }

    void setLoadLimit(double loadLimit) {
        this.loadLimit = loadLimit;
    }

    void setProductId(int productId) {
        this.productId = productId;
    }

    void setProvideUserMobileNo(String provideUserMobileNo) {
        this.provideUserMobileNo = provideUserMobileNo;
    }

    void setDepartureTime(Date departureTime) {
        this.departureTime = departureTime;
    }

    public int getProvideUserId() {
        return provideUserId;
    }

    void setStatus(byte status) {
        this.status = status;
    }

    void setTruckLength(double truckLength) {
        this.truckLength = truckLength;
    }

    void setProvideUserId(int provideUserId) {
        this.provideUserId = provideUserId;
    }

    void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    void setArrivalTime(Date arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getProvideUserMobileNo() {
        return provideUserMobileNo;
    }

    void setFromAddr(String fromAddr) {
        this.fromAddr = fromAddr;
    }

    void setFromLat(double fromLat) {
        this.fromLat = fromLat;
    }

    void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public double getLoadLimit() {
        return loadLimit;
    }

    void setFromLng(double fromLng) {
        this.fromLng = fromLng;
    }

    void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public double getTruckLength() {
        return truckLength;
    }

    void setToAddr(String toAddr) {
        this.toAddr = toAddr;
    }

    public byte getTruckType() {
        return truckType;
    }

    void setDescription(String description) {
        this.description = description;
    }

    public String getFromCity() {
        return fromCity;
    }

    public String getFromAddr() {
        return fromAddr;
    }

    public double getFromLat() {
        return fromLat;
    }

    public double getFromLng() {
        return fromLng;
    }

    public String getToCity() {
        return toCity;
    }

    public String getToAddr() {
        return toAddr;
    }

    public Date getDepartureTime() {
        return departureTime;
    }

    public Date getArrivalTime() {
        return arrivalTime;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public String getDescription() {
        return description;
    }

    void setDisableTime(Date disableTime) {
        this.disableTime = disableTime;
    }
}
