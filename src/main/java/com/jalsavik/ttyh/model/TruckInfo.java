/*
 * Holds a truck's plate, load limit, length, type code and memo, parsed from a nested truckInfo
 * object or from the given object itself. The constructor wraps all parsing in one try block. On
 * any exception only the plate and memo get fallback values, and the numeric fields keep their
 * zero defaults.
 */
package com.jalsavik.ttyh.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.jalsavik.ttyh.util.JsonUtil;

/**
 * 卡车信息实体类，从JSON解析卡车数据
 */
public class TruckInfo implements Serializable{
	private String licensePlate;
	private double loadLimit;
	private double truckLength;
	private byte truckType;
	private String memo;

	public TruckInfo() {

	}

	public TruckInfo(JSONObject jsonObject) {
		try {
			// Lets callers such as UserInfo pass the outer object. A truckInfo entry that is not a
			// JSON object makes getJSONObject throw and lands in the catch.
			JSONObject truck = jsonObject.has("truckInfo") ? jsonObject.getJSONObject("truckInfo") : jsonObject;
			if(truck == null) {
				truck = new JSONObject();
			}
			setLicensePlate(JsonUtil.optString(truck, "licensePlate", "未知"));
			setLoadLimit(JsonUtil.optDouble(truck, "loadLimit", 0));
			setTruckLength(JsonUtil.optDouble(truck, "truckLength", 0));
			// Narrowing cast: 300 is stored as 44.
			setTruckType((byte)JsonUtil.optInt(truck, "truckType", 0));
			setMemo(JsonUtil.optString(truck, "memo", ""));
		}catch (Exception e){
			setLicensePlate("未知");
			setMemo("");
		}
	}

    public String getLicensePlate() {
        return licensePlate;
    }

    void setTruckType(byte truckType) {
        this.truckType = truckType;
    }

    void setLoadLimit(double loadLimit) {
        this.loadLimit = loadLimit;
    }

    void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public double getLoadLimit() {
        return loadLimit;
    }

    void setTruckLength(double truckLength) {
        this.truckLength = truckLength;
    }

    void setMemo(String memo) {
        this.memo = memo;
    }

    public double getTruckLength() {
        return truckLength;
    }

    public byte getTruckType() {
        return truckType;
    }

    public String getMemo() {
        return memo;
    }
}
