/*
 * Holds a user's profile: the nested UserInfo, gender, age, birthday, address, phone, hobby,
 * description, a product flag and an image list, all parsed from a JSON object. The simple fields
 * are read first and are always set. The nested user, the images and the birthday are parsed in
 * that order inside one try block. The first failure therefore skips everything after it and
 * leaves those fields null.
 */
package com.jalsavik.ttyh.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jalsavik.ttyh.util.JsonUtil;

/**
 * 个人信息的实体类
 */
public class UserProfile {
	private UserInfo user;
	
	private boolean hasProduct;
	private byte gender;
	private Date birthday;
	private int age;
	
	private List<String> imageList;
	private int referUserId;
	private String address;
	private String fixPhoneNo;
	private String description;
	private String hobby;

	/**
	 * Leaves every field at its Java default, so user, imageList and birthday are null.
	 */
	public UserProfile() {
	}
	public UserProfile(JSONObject jsonObject) {
        setHasProduct(JsonUtil.optBoolean(jsonObject, "hasProduct"));
        // This is a narrowing cast, so a gender value of 300 is stored as 44.
        setGender((byte) JsonUtil.optInt(jsonObject, "gender", 0));
        setAge(JsonUtil.optInt(jsonObject, "age", 0));
        setReferUserId(JsonUtil.optInt(jsonObject, "referUserID", 0));
        setAddress(JsonUtil.optString(jsonObject, "address", ""));
        setFixPhoneNo(JsonUtil.optString(jsonObject, "fixPhoneNo", ""));
        setDescription(JsonUtil.optString(jsonObject, "description", ""));
        setHobby(JsonUtil.optString(jsonObject, "hobby", ""));

        try {
        	// Uses user when present and otherwise userWithLatLng. If neither is an object,
        	// getJSONObject throws, and user, imageList and birthday all stay null.
        	JSONObject userObj = jsonObject.has("user") ? jsonObject.getJSONObject("user") : jsonObject.getJSONObject("userWithLatLng");
        	setUser(new UserInfo(userObj));

        	// An absent key leaves imageList null; getPictures covers that case.
        	if (jsonObject.has("imageList")) {
        		JSONArray jsonImageList = jsonObject.getJSONArray("imageList");
        		// Presized to the array length. An element that getString cannot read throws and
        		// skips the birthday as well.
        		List<String> imageList = new ArrayList<String>(jsonImageList.length());
                for (int i = 0; i < jsonImageList.length(); i++) {
                	imageList.add(jsonImageList.getString(i));
                }
                setImageList(imageList);
        	}
        	
        	Date birthday = new Date();
        	// Same rule as the product dates: nonzero numbers are epoch milliseconds, otherwise
        	// the text goes to Date(String). Here, though, a failure leaves birthday null instead
        	// of the current time, because setBirthday is never reached.
        	birthday = jsonObject.optLong("birthday") == 0  ?new Date(jsonObject.getString("birthday")) : new Date(jsonObject.getLong("birthday"));
        	setBirthday(birthday);
        }catch (Exception e) {
		}

	}
    public UserInfo getUser() {
        return user;
    }

    void setGender(byte gender) {
        this.gender = gender;
    }

    void setAge(int age) {
        this.age = age;
    }

    void setUser(UserInfo user) {
        this.user = user;
    }

    void setAddress(String address) {
        this.address = address;
    }

    void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    void setHasProduct(boolean hasProduct) {
        this.hasProduct = hasProduct;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /** The album; never null. */
    public List<String> getPictures() {
        // When no list was parsed, each call returns a new empty list, so items added to it are
        // not kept; otherwise it returns the stored list itself.
        return imageList == null ? new ArrayList<String>() : imageList;
    }

    void setReferUserId(int referUserId) {
        this.referUserId = referUserId;
    }

    void setFixPhoneNo(String fixPhoneNo) {
        this.fixPhoneNo = fixPhoneNo;
    }

    public byte getGender() {
        return gender;
    }

    void setDescription(String description) {
        this.description = description;
    }

    public int getAge() {
        return age;
    }

    void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getAddress() {
        return address;
    }

    public String getFixPhoneNo() {
        return fixPhoneNo;
    }

    /**
     * Returns fixPhoneNo, not the mobile number held in the nested UserInfo.
     */
    public String getNumber() {
        return fixPhoneNo;
    }

    public String getDescription() {
        return description;
    }

    public String getHobby() {
        return hobby;
    }

}
