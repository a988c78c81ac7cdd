/*
 * Confirms a waybill by showing the product and trucker JSON passed in as intent extras and
 * collecting a freight amount. initViews looks up every view, then bindWayBillData hands them to
 * GoodsItemViewHolder and UserCardView and keeps productId, userId and mobileNo in package-private
 * fields. The listeners built with this activity can reach those fields. showResult either opens
 * WayBillRemind for a result or shows a confirm/cancel dialog. onActivityResult closes this screen
 * when that result is "continue".
 */
package com.jalsavik.ttyh.activity.waybill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solterio.R;

import cn.solterio.util.DialogUtil;

import com.jalsavik.ttyh.util.JsonUtil;
import com.jalsavik.ttyh.view.GoodsItemViewHolder;
import com.jalsavik.ttyh.view.UserCardView;

import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确定运单信息页面
 */
public class InitWayBillActivity extends Activity {
    /**
     * These are filled in initViews and then handed to the view helpers in bindWayBillData, so
     * they must be looked up before binding.
     */
    private TextView fromCity,fromAddress,toCity,fromTime,fromTimeSeconds,toAddress,toTime,toTimeSecond,
                        truckType,truckNum,loadLimit,truckLength,userName,companyName,focusText;
    EditText moneyEt;
    private ImageView userFace,userVerify,attentionImage;
    private LinearLayout attentionLayout;
    private Button backButton;
    /**
     * userId, productId and mobileNo are set by bindWayBillData and stay null when the JSON lacks
     * those keys, because optString is called with a null default.
     */
    String userId, productId, mobileNo,freight;
    final Handler handler = new InitWayBillResultHandler(this);

    void initViews() {
        backButton = (Button) findViewById(R.id.back_btn);
        moneyEt = (EditText) findViewById(R.id.waybill_moneyEt);
        //货源部分
        fromCity = (TextView) findViewById(R.id.fromCity);
        fromAddress = (TextView) findViewById(R.id.goods_details_from_place_address_tv);
        fromTime  = (TextView) findViewById(R.id.goods_details_from_place_time_tv);
        fromTimeSeconds = (TextView)findViewById(R.id.goods_details_from_place_time_seconds_tv);
        toCity = (TextView) findViewById(R.id.toCity);
        toAddress = (TextView) findViewById(R.id.goods_details_to_place_address_tv);
        toTime = (TextView) findViewById(R.id.goods_details_to_place_time_tv);
        toTimeSecond  = (TextView) findViewById(R.id.goods_details_to_place_time_second_tv);

        //车主部分
        truckNum = (TextView)findViewById(R.id.tv_truckNum);
        truckType = (TextView)findViewById(R.id.tv_truckType);
        loadLimit = (TextView)findViewById(R.id.tv_loadLimit);
        truckLength = (TextView)findViewById(R.id.tv_truckLength);
        userFace = (ImageView)findViewById(R.id.iv_userFace);
        userVerify = (ImageView)findViewById(R.id.iv_userVerify);
        userName = (TextView)findViewById(R.id.tv_userName);
        companyName = (TextView)findViewById(R.id.tv_company_v2) ;
        attentionLayout = (LinearLayout)findViewById(R.id.attentionViewL);
        attentionImage = (ImageView)findViewById(R.id.goods_detail_attention_img);
        focusText = (TextView)findViewById(R.id.focus_tv);

        // The submit listener receives the whole activity, so it can read moneyEt and the id
        // fields set during binding.
        LinearLayout completeLayout = (LinearLayout)findViewById(R.id.complete_ly);
        completeLayout.setOnClickListener(new SubmitFreightClickListener(this));
        // Both extras are parsed here. A JSONException is only logged, which leaves the views
        // unbound and the ids null.
        String tmpProduct = getIntent().getStringExtra("ProductInfoToWaybill");
        String tmpTruckerStr = getIntent().getStringExtra("TruckerInfoToWaybill");
        try {
             bindWayBillData(new JSONObject(tmpProduct), new JSONObject(tmpTruckerStr));
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * The two helpers fill the route views from productInfo and the user card from truckInfo. The
     * ids are then read out. Any JSONException stops the method at that point and is only logged.
     */
    void bindWayBillData(JSONObject productInfo, JSONObject truckInfo){
        try {
            GoodsItemViewHolder gvH = new GoodsItemViewHolder();
            gvH.setFromCity(fromCity);
            gvH.setToCity(toCity);
            gvH.setFromPlaceAddress(fromAddress);
            gvH.setToPlaceAddress(toAddress);
            gvH.setFromPlaceTime(fromTime);
            gvH.setFromPlaceSeconds(fromTimeSeconds);
            gvH.setToPlaceTime(toTime);
            gvH.setToPlaceSecond(toTimeSecond);
            gvH.bind(productInfo, this, true);
            UserCardView uCardV = new UserCardView();
            uCardV.setFaceView(userFace);
            uCardV.setUserVerifyIcon(userVerify);
            uCardV.setCompanyView(companyName);
            uCardV.setUserNameView(userName);
            uCardV.setTruckTypeView(truckType);
            uCardV.setTruckLengthView(truckLength);
            uCardV.setLoadLimitView(loadLimit);
            uCardV.setPlateNumView(truckNum);
            uCardV.setAttentionLayout(attentionLayout);
            uCardV.setAttentionImage(attentionImage);
            uCardV.setAttentionText(focusText);
            uCardV.bind(truckInfo, this, false, false );
            // getJSONObject throws when "product" is missing. That skips every later step,
            // including the user ids.
            JSONObject product = productInfo.getJSONObject("product");
            if (product != null) {
                productId = JsonUtil.optString(product, "productID", null);
            }
            // The trucker JSON carries its user either under "user" or under "userWithLatLng". If
            // neither key exists, getJSONObject throws and userId and mobileNo stay unset.
            JSONObject user;
            if(truckInfo.has("user")){
                user = truckInfo.getJSONObject("user");
            }else{
                user = truckInfo.getJSONObject("userWithLatLng");
            }
            if (user != null) {
                userId = JsonUtil.optString(user, "userID", null);
                mobileNo = JsonUtil.optString(user, "mobileNo", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, WayBillRemind is started with request code 1 and the message, which
     * onActivityResult matches. On failure, a dialog is shown with close and cancel listeners that
     * receive this activity.
     */
    void showResult(boolean isSuccess, String str) {
        if (isSuccess) {
            Intent intent = new Intent(this, WayBillRemind.class);
            intent.putExtra("message", str);
            startActivityForResult(intent, 1);
        } else {
            DialogUtil.createDialog(this, 0, getText(R.string.app_name).toString(), str, "确定",
                    new InitWayBillCloseListener(this), "取消",
                    new InitWayBillCancelListener(this)).show();
        }
    }

    /**
     * This accepts digits with an optional fractional part and rejects a leading "00". For
     * example, "12.5", "0.5" and "07" pass, while "007", ".5", "5." and "" fail.
     */
    boolean isValidMoney(String s) {
        Pattern pattern =
                Pattern
                        .compile("^\\d+(\\.\\d+)?$");
        Matcher matcher = pattern.matcher(s);
        if (!matcher.matches()
                || (s.startsWith("00"))) {
            return false;
        }
        return true;
    }

    void bindListeners() {
        backButton.setOnClickListener(new InitWayBillBackListener(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one used by showResult. data is null when the remind screen
        // finishes without setting a result.
        if (requestCode == 1 && data != null) {
            String result = data.getStringExtra("data");
            // Only "continue" closes this screen; any other value leaves it open.
            if (result.equals("continue")) {
                this.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_waybill_detail);
        initViews();
        bindListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
