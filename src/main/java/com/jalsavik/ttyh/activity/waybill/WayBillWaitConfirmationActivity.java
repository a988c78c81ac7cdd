/*
 * Shows the detail of one waybill, built from a JSON record passed in the starting intent.
 * onCreate inflates the layout, then initViews finds the views and fills them through
 * loadWaybillDetail, and then the click listeners are wired. Last, a receiver for follow-button
 * broadcasts is registered, and onDestroy unregisters it. The static WaybillFragment.isShipperView
 * chooses between two presentations of the record: the shipper sees the other user's card, truck
 * details and a cancel/confirm action, while the other side sees the product owner and an
 * accept/reject row. Loading fills pdId, userId and status, which the listeners, the handler and
 * the receiver then read.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import cn.solterio.R;
import cn.solterio.common.AttentionController;
import com.jalsavik.ttyh.util.JsonUtil;
import com.jalsavik.ttyh.util.LoginManager;
import com.jalsavik.ttyh.view.GoodsItemViewHolder;
import com.jalsavik.ttyh.view.UserCardView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WayBillWaitConfirmationActivity extends Activity {

    /**
     * 主ui组件
     */
    private TextView moneyView;
    private TextView fromCityView;
    private TextView fromAddressView;
    private TextView fromTimeView;
    private TextView fromSecondsView;
    private TextView toCityView;
    private TextView toAddressView;
    private TextView toTimeView;
    private TextView toSecondsView;
    private TextView truckNumView;
    private TextView truckTypeView;
    private TextView truckLengthView;
    private TextView loadLimitView;
    private TextView userNameView;
    private TextView companyView;
    private TextView productDescriptionView;
    private LinearLayout attentionLayout;
    private ImageView attentionImage;
    private TextView focusView;
    private ImageView userFaceImage;
    private ImageView userVerifyImage;
    private ImageView backButton;
    private TextView operateTextView;
    private LinearLayout truckInfoLayout;
    private RelativeLayout personCenterLayout;
    private LinearLayout acceptOrConfuseLayout;
    private TextView acceptWaybillView;
    private TextView confuseWaybillView;
    //互动线
    private View lineTwo;
    private View lineThree;
    private View lineFour;
    //状态点
    private ImageView circleTwoImage;
    private ImageView circleThreeImage;
    //描述时间
    private TextView createTimeView;
    private TextView checkTimeView;
    private TextView confirmTimeView;
    private LinearLayout cancelLayout;
    private View bottomLineView;

    /**
     * 自定义布局
     */
    private LinearLayout truckerSureLayout;
    private LinearLayout productorSureLayout;
    /**
     * Holds the currentUser JSON in shipper view, or the currentProduct JSON otherwise.
     */
    private JSONObject currentInfo;
    /**
     * Taken from purchaseDetail, and 0 when absent. loadWaybillDetail treats it in tiers: 0 or
     * more sets the creation time, 1 or more marks the check step, and exactly 3 marks completion.
     * Only exactly 1 shows the location icon.
     */
    int status;
    /**
     * The detail id from purchaseDetail.pdid, 0 when absent. It is appended to the accept and
     * reject request URLs.
     */
    int pdId;
    /**
     * The other party's id: in shipper view the userID under currentUser.userWithLatLng, otherwise
     * the product's provideUserID, 0 when absent. AttentionReceiver compares broadcasts against
     * it.
     */
    int userId;
    private TextView titleView;//标题
    private ImageView showLocationImage;//小车小人
    /**
     * Taken from the "ItemPosition" extra, defaulting to 100000 when the intent lacks it.
     */
    int itemPosition;
    /**
     * Registered in onCreate and unregistered in onDestroy only if it was set, so a screen that
     * failed before registering does not unregister.
     */
    private AttentionReceiver attentionReceiver;

    /**
     * Created as a field initialiser, so it exists before onCreate runs. The accept and reject
     * confirm listeners pass it to their request threads.
     */
    final Handler handler = new WayBillConfirmHandler(this);

    /**
     * 控制按钮点击监听器
     */
    private void bindClickListeners() {
        // Must run after initViews, since every view used here is null until findViewById has
        // assigned it.
        backButton.setOnClickListener(new WayBillBackListener(this));
        personCenterLayout.setOnClickListener(new WayBillUserInfoListener(this));
        cancelLayout.setOnClickListener(new WayBillActionListener(this));
        acceptWaybillView.setOnClickListener(new AcceptWaybillClickListener(this));
        confuseWaybillView.setOnClickListener(new RejectWaybillClickListener(this));
    }

    /**
     * Finds every view and hides both confirmation layouts. It then parses the "WaybillDetailInfo"
     * extra and fills the screen from it. Malformed JSON is only logged, which leaves the views as
     * the layout defines them.
     */
    void initViews() {
        //显示定位
        showLocationImage = (ImageView) findViewById(R.id.showLocation);
        //关注按钮
        attentionLayout = (LinearLayout) findViewById(R.id.attentionViewL);
        //取消按钮
        cancelLayout = (LinearLayout) findViewById(R.id.cancel_ly);
        //货款
        moneyView = (TextView) findViewById(R.id.money);
        //地址
        fromCityView = (TextView) findViewById(R.id.fromCity);
        fromAddressView = (TextView) findViewById(R.id.goods_details_from_place_address_tv);
        fromTimeView = (TextView) findViewById(R.id.goods_details_from_place_time_tv);
        fromSecondsView = (TextView) findViewById(R.id.goods_details_from_place_time_seconds_tv);
        toCityView = (TextView) findViewById(R.id.toCity);
        toAddressView = (TextView) findViewById(R.id.goods_details_to_place_address_tv);
        toTimeView = (TextView) findViewById(R.id.goods_details_to_place_time_tv);
        toSecondsView = (TextView) findViewById(R.id.goods_details_to_place_time_second_tv);
        //车
        truckNumView = (TextView) findViewById(R.id.tv_truckNum);
        truckTypeView = (TextView) findViewById(R.id.tv_truckType);
        loadLimitView = (TextView) findViewById(R.id.tv_loadLimit);
        truckLengthView = (TextView) findViewById(R.id.tv_truckLength);
        //说说
        productDescriptionView = (TextView) findViewById(R.id.tv_productDescription);
        bottomLineView = findViewById(R.id.descriptionTv_bottomLine);
        //用户信息
        userNameView = (TextView) findViewById(R.id.tv_userName);
        companyView = (TextView) findViewById(R.id.tv_company_v2);
        focusView = (TextView) findViewById(R.id.focus_tv);
        userFaceImage = (ImageView) findViewById(R.id.iv_userFace);
        userVerifyImage = (ImageView) findViewById(R.id.iv_userVerify);
        attentionImage = (ImageView) findViewById(R.id.goods_detail_attention_img);
        //返回按钮
        backButton = (ImageView) findViewById(R.id.backBtn);
        //按钮
        operateTextView = (TextView) findViewById(R.id.operateTextView);
        truckInfoLayout = (LinearLayout) findViewById(R.id.truckInfoL);
        personCenterLayout = (RelativeLayout) findViewById(R.id.goods_detail_person_center_ly);

        //接受拒绝货单
        acceptOrConfuseLayout = (LinearLayout) findViewById(R.id.acceptOrComfuseWaybill_ly);
        acceptWaybillView = (TextView) findViewById(R.id.acceptWaybill_tv);
        confuseWaybillView = (TextView) findViewById(R.id.comfuseWaybill_tv);

        //互动线
        lineTwo = findViewById(R.id.lineTwoView);
        lineThree = findViewById(R.id.lineThreeView);
        lineFour = findViewById(R.id.lineFourView);
        //状态点
        circleTwoImage = (ImageView) findViewById(R.id.circleTwo_image);
        circleThreeImage = (ImageView) findViewById(R.id.circleThree_image);
        //描述时间
        createTimeView = (TextView) findViewById(R.id.date1);
        checkTimeView = (TextView) findViewById(R.id.date2);
        confirmTimeView = (TextView) findViewById(R.id.date3);
        //自定义布局
        truckerSureLayout = (LinearLayout) findViewById(R.id.truckerSure_ly);
        productorSureLayout = (LinearLayout) findViewById(R.id.pruductorSure_ly);
        //先隐藏自定义组件
        truckerSureLayout.setVisibility(View.GONE);
        productorSureLayout.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.top_view_title);
        //通过intent传递变量
        Intent intent = getIntent();
        String strInfo = intent.getStringExtra("WaybillDetailInfo");
        // When the extra is absent, 100000 is used.
        itemPosition = intent.getIntExtra("ItemPosition", 100000);

        try {
            JSONObject jsonObject = new JSONObject(strInfo);
            loadWaybillDetail(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a field of product as "MM-dd HH:mm" into textView. optLong yields 0 when the key is
     * missing or not numeric, and in that case the field is read as a date string through
     * Date(String). Otherwise the number is taken as epoch milliseconds; for example, 86400000
     * shows as "01-02 00:00" when the default zone is UTC. A missing key makes getString throw,
     * and the view then shows "未知".
     */
    void setFormattedTime(TextView textView, JSONObject product, String key) {

        Date timeValue;

        try {
            if (product.optLong(key) == 0) {
                timeValue = new Date(product.getString(key));
            } else {

                long timeLong = product.getLong(key);
                // long -> date
                timeValue = new Date(timeLong);
            }
            // Date and time are formatted separately and joined with one space, using the device's
            // default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
            String dateStr = dateFormat.format(timeValue);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            String timeStr = timeFormat.format(timeValue);
            String dateTimeStr = dateStr + " " + timeStr;
            // A null textView is accepted; the text is then computed but shown nowhere.
            if (textView != null)
                textView.setText(dateTimeStr);
        } catch (JSONException e) {
            if (textView != null)
                textView.setText("未知");
            e.printStackTrace();
        }
    }


    /**
     * Fills the screen from one purchase record. Both branches bind currentProduct through
     * GoodsItemViewHolder and read pdamount, pdid and status from a purchaseDetail object. In
     * shipper view that object sits under the first entry of purchaseItemDetailList; otherwise it
     * sits directly on the record. The status steps add up: status 3 first gets every change made
     * for 1 and up, then the completion changes. Status 2 gets the in-progress styling but, like
     * 3, no location icon.
     */
    void loadWaybillDetail(final JSONObject purchaseItemInfo) {

        //发货方
        if (WaybillFragment.isShipperView) {
            try {
                JSONObject product = purchaseItemInfo.getJSONObject("currentProduct");
                //货源信息
                final GoodsItemViewHolder viewHolder = new GoodsItemViewHolder();
                viewHolder.setFromCity(fromCityView);
                viewHolder.setToCity(toCityView);
                viewHolder.setFromPlaceAddress(fromAddressView);
                viewHolder.setToPlaceAddress(toAddressView);
                viewHolder.setFromPlaceTime(fromTimeView);
                viewHolder.setFromPlaceSeconds(fromSecondsView);
                viewHolder.setToPlaceTime(toTimeView);
                viewHolder.setToPlaceSecond(toSecondsView);
                // The true argument is passed the same way in both branches.
                viewHolder.bind(product, this, true);//绑定，填充数值

                JSONArray itemArray = purchaseItemInfo
                        .getJSONArray("purchaseItemDetailList");
                // Only the first detail entry is read. An empty list throws JSONException here,
                // and everything below it on the screen stays unfilled.
                final JSONObject purchaseItem = itemArray.getJSONObject(0);

                //用户信息
                JSONObject currentUser = purchaseItem
                        .getJSONObject("currentUser");

                // Kept so that other listeners can reach the shown user's JSON.
                currentInfo = currentUser;

                final UserCardView cardView = new UserCardView();
                cardView.setFaceView(userFaceImage);
                cardView.setUserVerifyIcon(userVerifyImage);
                cardView.setCompanyView(companyView);
                cardView.setUserNameView(userNameView);
                cardView.setTruckTypeView(truckTypeView);
                cardView.setTruckLengthView(truckLengthView);
                cardView.setLoadLimitView(loadLimitView);
                cardView.setPlateNumView(truckNumView);
                cardView.setAttentionLayout(attentionLayout);
                cardView.setAttentionImage(attentionImage);
                cardView.setAttentionText(focusView);
                cardView.setShuoshuoView(productDescriptionView);
                // The card also binds the follow layout and its image and text, which
                // AttentionReceiver later refreshes for the same userId.
                cardView.bind(currentUser, this, false, false);

                JSONObject userWithLatLng = currentUser.getJSONObject("userWithLatLng");
                // May be null; it is handed to the location listener along with the location data.
                String userImageUrl = JsonUtil.optString(userWithLatLng, "imgUrl", null);
                userId = JsonUtil.optInt(userWithLatLng, "userID", 0);
                //交易记录
                JSONObject purchaseDetail = purchaseItem
                        .getJSONObject("purchaseDetail");
                // The amount is shown as text exactly as received, or "未知" when pdamount is
                // absent.
                String money = JsonUtil.optString(purchaseDetail, "pdamount", "未知");
                moneyView.setText(money);
                pdId = JsonUtil.optInt(purchaseDetail, "pdid", 0);//详情id
                status = JsonUtil.optInt(purchaseDetail, "status", 0);//详情的状态
                // Status 0 or more: creation time and the waiting title.
                if (status >= 0) {
                    setFormattedTime(createTimeView, purchaseDetail, "createTime");
                    titleView.setText("待确认运单");
                }
                // Status 1 or more: the progress line and second dot switch to the highlight, the
                // check time and trucker confirmation appear, and the action text changes.
                if (status >= 1) {
                    cancelLayout.setBackgroundColor(Color.parseColor("#17bb92"));
                    operateTextView.setText("确认运达");
                    setFormattedTime(checkTimeView, purchaseDetail, "checkTime");
                    lineTwo.setBackgroundColor(Color.parseColor("#17bb92"));
                    lineThree.setBackgroundColor(Color.parseColor("#17bb92"));
                    circleTwoImage.setImageResource(R.drawable.green_right);
                    truckerSureLayout.setVisibility(View.VISIBLE);
                    titleView.setText("运单交易中");
                }

                // Completed: the cancel/confirm action is removed and the confirm time and
                // completion marks are added.
                if (status == 3) {
                    cancelLayout.setVisibility(View.GONE);
                    setFormattedTime(confirmTimeView, purchaseDetail, "confirmTime");
                    lineFour.setBackgroundColor(Color.parseColor("#17bb92"));
                    circleThreeImage.setImageResource(R.drawable.green_right);
                    productorSureLayout.setVisibility(View.VISIBLE);
                    titleView.setText("已完成运单");
                }

                // The location icon appears only for exactly 1. INVISIBLE keeps its space in the
                // layout, so the header does not shift for other states.
                if (status == 1) {
                    showLocationImage.setVisibility(View.VISIBLE);
                    showLocationImage.setOnClickListener(new TruckerLocationShipperListener(this, userWithLatLng, userImageUrl));
                } else {
                    showLocationImage.setVisibility(View.INVISIBLE);
                }

                // In shipper view the accept/reject row is always hidden, whatever the status.
                acceptOrConfuseLayout.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Other-party view: there is no description block, and the product owner's face,
            // verification, company and name are bound through the goods view holder instead of a
            // user card.
            try {
                //隐藏说说，货单页面的是没有说说的，
                productDescriptionView.setVisibility(View.GONE);
                bottomLineView.setVisibility(View.GONE);

                JSONObject product = purchaseItemInfo
                        .getJSONObject("currentProduct");
                currentInfo = product;

                final GoodsItemViewHolder viewHolder = new GoodsItemViewHolder();
                viewHolder.setFromCity(fromCityView);
                viewHolder.setToCity(toCityView);
                viewHolder.setFromPlaceAddress(fromAddressView);
                viewHolder.setToPlaceAddress(toAddressView);
                viewHolder.setFromPlaceTime(fromTimeView);
                viewHolder.setFromPlaceSeconds(fromSecondsView);
                viewHolder.setToPlaceTime(toTimeView);
                viewHolder.setToPlaceSecond(toSecondsView);

                viewHolder.setUserFace(userFaceImage);
                viewHolder.setUserVerify(userVerifyImage);
                viewHolder.setCompanyName(companyView);
                viewHolder.setUserName(userNameView);

                // The follow button is hidden in this view, so AttentionReceiver updates only a
                // hidden layout.
                attentionLayout.setVisibility(View.GONE);
                viewHolder.bind(product, this, true);//绑定，填充数值

                //货方头像
                JSONObject ownerInfo = LoginManager.userInfo.getJSONObject("user");
                String ownerImageUrl = JsonUtil.optString(ownerInfo, "imgUrl", null);
                // userId here is the product's provideUserID, not an id from a user card.
                userId = JsonUtil.optInt(product, "provideUserID", 0);//货单货主id
                //交易记录
                JSONObject purchaseDetail = purchaseItemInfo
                        .getJSONObject("purchaseDetail");

                String money = JsonUtil.optString(purchaseDetail, "pdamount", "未知");
                pdId = JsonUtil.optInt(purchaseDetail, "pdid", 0); //货单id

                moneyView.setText(money);
                status = JsonUtil.optInt(purchaseDetail, "status", 0);
                if (status >= 0) {
                    setFormattedTime(createTimeView, purchaseDetail, "createTime");
                    titleView.setText("待确认运单");
                }
                if (status >= 1) {
                    // The accept/reject row stays visible only while status is below 1, which is
                    // while the waybill is still unconfirmed.
                    acceptOrConfuseLayout.setVisibility(View.GONE);
                    setFormattedTime(checkTimeView, purchaseDetail, "checkTime");
                    lineTwo.setBackgroundColor(Color.parseColor("#17bb92"));
                    lineThree.setBackgroundColor(Color.parseColor("#17bb92"));
                    circleTwoImage.setImageResource(R.drawable.green_right);
                    truckerSureLayout.setVisibility(View.VISIBLE);
                    titleView.setText("运单交易中");
                }
                if (status == 3) {
                    acceptOrConfuseLayout.setVisibility(View.GONE);
                    setFormattedTime(confirmTimeView, purchaseDetail, "confirmTime");
                    lineFour.setBackgroundColor(Color.parseColor("#17bb92"));
                    circleThreeImage.setImageResource(R.drawable.green_right);
                    productorSureLayout.setVisibility(View.VISIBLE);
                    titleView.setText("已完成运单");
                }

                // Same rule as the shipper view: only exactly 1 shows the location icon, here with
                // the owner image URL.
                if (status == 1) {
                    showLocationImage.setVisibility(View.VISIBLE);
                    showLocationImage.setOnClickListener(new TruckerLocationListener(this, ownerImageUrl));
                } else {
                    showLocationImage.setVisibility(View.INVISIBLE);
                }

                // In this view the cancel/confirm action and the truck block are hidden regardless
                // of status.
                cancelLayout.setVisibility(View.GONE);
                truckInfoLayout.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, or every findViewById returns null.
        setContentView(R.layout.activity_waitconfirmation_waybill);

        initViews();

        bindClickListeners();

        // Listens for the "AttentionButtonClick" action that AttentionReceiver checks again.
        IntentFilter attentionFilter = new IntentFilter("AttentionButtonClick");
        attentionReceiver = new AttentionReceiver();
        this.registerReceiver(attentionReceiver, attentionFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (attentionReceiver != null) {
            this.unregisterReceiver(attentionReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so that Umeng analytics records the time spent on
        // this page.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Refreshes the follow button when a follow broadcast names the user shown on this screen.
     */
    class AttentionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("AttentionButtonClick")) {
                String attentionUserId = intent.getStringExtra("userId");
                // The ids are compared as text, so an unset userId of 0 matches a broadcast whose
                // userId is "0".
                if (attentionUserId.equals(String.valueOf(userId))) {
                    AttentionController attentionController = new AttentionController();
                    attentionController.updateFollowedView(attentionLayout, focusView, attentionImage);
                }
            }
        }
    }
}
