/*
 * Holds one address-book entry and, after server matching, its user id and follow state.
 * readPhoneContacts builds the list from the device's phone numbers, and joinPhones turns a page
 * of them into the comma-separated value posted to MATCH_URL.
 */
package cn.solterio.common;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录中的一个联系人；userId 非空表示已注册的用户
 */
public class ContactModel {
    /** POST mobiles=号码,号码…，返回其中已注册用户的 JSON 数组（userID、userName、mobileNo、imgUrl、alreadyFellow…） */
    public static final String MATCH_URL = "http://cargo.example/mvc/matchContactsJson";
    private final String name;
    private final String phone;
    private String userId;
    /**
     * Boxed, so null means "not matched", which is kept apart from "matched but not followed".
     */
    private Boolean followed;

    public ContactModel(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /** 读取手机通讯录（需 READ_CONTACTS），号码去掉空格、横线和 +86，重复号码只留一个 */
    public static List<ContactModel> readPhoneContacts(Context context) {
        List<ContactModel> list = new ArrayList<ContactModel>();
        Set<String> seen = new HashSet<String>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            String phone = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
            // Every non-digit has already been dropped; a 13-digit number starting with 86 loses
            // that prefix and leaves 11 digits.
            if (phone.length() == 13 && phone.startsWith("86")) {
                phone = phone.substring(2);
            }
            // Empty numbers are skipped, and seen.add returns false for a repeat, so only the
            // first name listed for a number is kept.
            if (phone.length() > 0 && seen.add(phone)) {
                list.add(new ContactModel(cursor.getString(0), phone));
            }
        }
        cursor.close();
        return list;
    }

    /** MATCH_URL 的参数值 */
    public static String joinPhones(List<ContactModel> contacts) {
        StringBuilder sb = new StringBuilder();
        for (ContactModel c : contacts) {
            // Puts a comma before every entry except the first: numbers a, b, c give a,b,c, and an
            // empty list gives an empty string.
            sb.append(sb.length() > 0 ? "," : "").append(c.getPhone());
        }
        return sb.toString();
    }
}
