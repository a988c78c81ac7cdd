/*
 * Drives the two-step load of the personal information screen. A message with what 10 carries the
 * user JSON: it is stored, the name is shown, loading ends and the fragment refreshes. That step
 * then starts a request for the user's first page of goods. The reply, with what 20, is
 * hex-decoded, decrypted and parsed into activity.records. A ProductDataGot broadcast then tells
 * PersonalGoodsFragment to update its count.
 */
package com.jalsavik.ttyh.activity.detail;

import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import cn.solterio.common.MyApplication;
import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

    class PersonalInfoHandler extends Handler {

        PersonalInfoHandler(PersonalInformationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what==10) {
                String result = msg.obj.toString();
                activity.userJson = result;
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject userJson = object.getJSONObject("user");
                    // A user without userName is shown with a default name meaning anonymous.
                    String userName = JsonUtil.optString(userJson, "userName", "佚名");
                    activity.nameView.setText(userName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                activity.hideLoading();
                activity.fragment.refreshUserInfo();
                Location location = ((MyApplication) activity.getApplication()).locationHelper.location;
                // Without a location fix, the query carries only pageIndex, userIDs and orderFlag.
                final String latLng = location != null ? "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude() : "";
                final String url = "http://freight.example/mvc/searchProductsEncrypt?pageIndex=0" + latLng + "&userIDs=" + activity.userId + "&orderFlag=2";
                // The reply is expected back with what 20, matching the branch below.
                new HttpRequestThread(activity.handler, url, null, 20).start();

            }
            if(msg.what==20){
                String result = msg.obj.toString();
                try {
                    byte[] key = StringUtil.hexToBytes("YOUR_PRODUCT_KEY_HEX");
                    byte[] dd = StringUtil.decrypt(StringUtil.hexToBytes(result), key);
                    result = new String(dd, "UTF-8");
                    activity.records = new JSONArray(result);
                    // An empty array is stored as null and sends no broadcast, so the fragment's
                    // null checks on records cover both cases.
                    if(activity.records.length()>0) {
                        Intent intent = new Intent("ProductDataGot");
                        activity.sendBroadcast(intent);
                    }else activity.records = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private final PersonalInformationActivity activity;
    }
