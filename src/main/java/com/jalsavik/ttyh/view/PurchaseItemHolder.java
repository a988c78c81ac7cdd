/*
 * Fills one purchase row from JSON. bind reads the route and times from currentProduct, and the
 * driver and freight from the first purchaseItemDetailList entry. It then wires cancel, arrive,
 * position and share listeners that carry pdId, and the row's position where needed. Cancel and
 * arrive open confirmation dialogs whose confirm sends a request answered through ResultHandler.
 * The share text reads back view text set by GoodsItemViewHolder and UserCardView, so those
 * binders must run first. bind must precede any listener firing, since listeners read context from
 * this holder.
 */
package com.jalsavik.ttyh.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.common.AppConstants;
import cn.solterio.util.StringUtil;
import com.jalsavik.ttyh.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views of one purchase row and binds a purchase JSON object to them. The listeners
 * created in bind keep the position of their bind and read context back from this holder when they
 * fire.
 */
public class PurchaseItemHolder {

    /**
     * The row's position, set before bind. The cancel (what 1) and arrive (what 2) listeners keep
     * the position of their bind, and a reply is reported with that one, even if the row is bound
     * anew meanwhile.
     */
    public int position;
    /**
     * Set by bind and read by the listeners when they fire; it stays null until the first bind.
     */
    Context context;
    private final TextView fromCityView;
    private final TextView toCityView;
    private final TextView dateView;
    private final TextView timeView;
    private final TextView lastTimeView;
    private final TextView userNameView;
    private final TextView companyView;
    private final TextView freightView;
    private final ImageView userFaceView;
    private final ImageView verifyView;
    private final ImageView phoneIconView;
    /**
     * These three and phoneIconView may be missing from a layout; bind checks them for null and
     * then skips their listeners.
     */
    private final RelativeLayout cancelView;     //取消运单
    private final LinearLayout sureView;        //司机到达,确认到货
    private final LinearLayout checkPositionView;   //车主位置

    /**
     * Looks up each child view once; an id absent from the inflated layout leaves its field null.
     */
    public PurchaseItemHolder(View view) {
        super();
        fromCityView = (TextView) view.findViewById(R.id.fromCity);
        toCityView = (TextView) view.findViewById(R.id.toCity);
        dateView = (TextView) view.findViewById(R.id.date);
        timeView = (TextView) view.findViewById(R.id.time);
        lastTimeView = (TextView) view.findViewById(R.id.tv_lastTime);
        userNameView = (TextView) view.findViewById(R.id.tv_userName);
        companyView = (TextView) view.findViewById(R.id.tv_company_v2);
        freightView = (TextView) view.findViewById(R.id.freightTv);
        userFaceView = (ImageView) view.findViewById(R.id.iv_userFace);
        verifyView = (ImageView) view.findViewById(R.id.iv_userVerify);
        phoneIconView = (ImageView) view.findViewById(R.id.iv_phoneIcon);
        cancelView = (RelativeLayout) view.findViewById(R.id.cancelWaybill);
        sureView = (LinearLayout) view.findViewById(R.id.sureTranlatedTo);
        checkPositionView = (LinearLayout) view.findViewById(R.id.checkTruckerPosition);
    }

    /**
     * Returns the field as "date time". The field may hold epoch millis or a date string. If the
     * key is missing, or its string is no date that Date can read, both parts become "未知". A part
     * whose view is absent stays empty.
     */
    String formatTime(JSONObject purchaseDetail, String key) {
        Date time;
        String date;
        String seconds;
        try {
            // optLong yields 0 for a missing or non-numeric value, which routes to the string
            // parse; e.g. 1500000000000 takes the millis branch.
            if (purchaseDetail.optLong(key) == 0) {
                // Date(String) throws IllegalArgumentException for text it cannot parse, and a
                // missing key makes getString throw JSONException; both are caught below.
                time = new Date(purchaseDetail.getString(key));
            } else {
                time = new Date(purchaseDetail.getLong(key));
            }
            date = "";
            // With dateView absent the result starts with a space, e.g. " 14:30".
            if (dateView != null)
                date = new SimpleDateFormat("yyyy-MM-dd").format(time);
            seconds = "";
            if (timeView != null)
                seconds = new SimpleDateFormat("HH:mm").format(time);
        } catch (JSONException | IllegalArgumentException e) {
            // Both parts are replaced on failure even if a view is absent, so the result is "未知
            // 未知".
            date = "未知";
            seconds = "未知";
            e.printStackTrace();
        }
        return date + " " + seconds;
    }

    /**
     * Throws JSONException when currentProduct, purchaseItemDetailList or its first entry,
     * currentUser, userWithLatLng or purchaseDetail is missing, or truckInfo is not valid JSON.
     * Set position before calling, because the listeners copy it here.
     */
    public void bind(JSONObject purchase, Context context) throws JSONException {

        // Stored first because the listeners created below read holder.context when clicked.
        this.context = context;
        JSONObject userObject;
        String licensePlateNumber, vehicleLength, vehicleLoad;
        CharSequence vehicleType;
        String mobileString, imgUrl;
        int userId, status;
        JSONObject currentProduct = purchase.getJSONObject("currentProduct");
        // Fills the city and date/time views, which the share message later reads back through
        // getText.
        final GoodsItemViewHolder goodsItemView = new GoodsItemViewHolder();
        goodsItemView.setFromCity(fromCityView);
        goodsItemView.setToCity(toCityView);
        goodsItemView.setFromPlaceTime(dateView);
        goodsItemView.setFromPlaceSeconds(timeView);
        goodsItemView.bind(currentProduct, this.context, true);

        String createTime = JsonUtil.optString(currentProduct, "createTime", "未知");
        // Compares with the fallback, so a createTime that is literally 未知 also shows 发布时间未知.
        if (!createTime.equals("未知")) {
            lastTimeView.setText(createTime + "发布");
        } else {
            lastTimeView.setText("发布时间未知");
        }

        JSONArray purchaseItems = purchase.getJSONArray("purchaseItemDetailList");
        // Only the first detail entry is shown; an empty array makes getJSONObject throw.
        JSONObject purchaseItem = purchaseItems.getJSONObject(0);
        //司机信息初始化
        userObject = purchaseItem.getJSONObject("currentUser");
        // Fills userNameView, whose text the share message quotes.
        final UserCardView userCardView = new UserCardView();
        userCardView.setFaceView(userFaceView);
        userCardView.setUserVerifyIcon(verifyView);
        userCardView.setCompanyView(companyView);
        userCardView.setUserNameView(userNameView);
        userCardView.bind(userObject, context, false, false);
        //定位信息
        JSONObject user = userObject.getJSONObject("userWithLatLng");
        imgUrl = JsonUtil.optString(user, "imgUrl", null);
        String truckInfo = JsonUtil.optString(user, "truckInfo", null);
        if (truckInfo != null) {
            // truckInfo is a JSON string nested in the user object and is parsed separately;
            // malformed text throws out of bind.
            JSONObject truckInfoJSONObject = new JSONObject(truckInfo);
            licensePlateNumber = JsonUtil.optString(truckInfoJSONObject, "licensePlate", "未知");
            int vehicleTypeInt = JsonUtil.optInt(truckInfoJSONObject, "truckType", 0);
            // truckType is 1-based and 0 means no type; e.g. truckType 2 maps to vehicleTypes[1].
            // A type past the table end has no name either.
            if (vehicleTypeInt > 0 && vehicleTypeInt <= AppConstants.vehicleTypes.length) {
                vehicleType = AppConstants.vehicleTypes[vehicleTypeInt - 1];
            } else {
                vehicleType = null;
            }
            vehicleLoad = JsonUtil.optString(truckInfoJSONObject, "loadLimit", "未知");
            vehicleLength = JsonUtil.optString(truckInfoJSONObject, "truckLength", "未知");
        } else {
            // Without truckInfo, string concatenation prints "null" for plate, type, length and
            // load in the share text.
            licensePlateNumber = null;
            vehicleType = null;
            vehicleLength = null;
            vehicleLoad = null;
        }
        mobileString = JsonUtil.optString(user, "mobileNo", "未知");
        userId = JsonUtil.optInt(user, "userID", 0);

        //运费运费等基本信息
        JSONObject purchaseDetail = purchaseItem.getJSONObject("purchaseDetail");
        String amountString = JsonUtil.optString(purchaseDetail, "pdamount", "未知");
        freightView.setText(amountString);
        // pdId goes into the cancel and arrive request URLs and the position broadcast.
        int pdId = JsonUtil.optInt(purchaseDetail, "pdid", 0);
        // status steers later steps: 1 or more adds the accept time, 3 adds the arrival time, and
        // below 3 the position listener sends coordinates.
        status = JsonUtil.optInt(purchaseDetail, "status", 0);
        //取消订单
        if (cancelView != null)
            cancelView.setOnClickListener(new CancelClickListener(this, pdId, position));
        //司机到达
        if (sureView != null)
            sureView.setOnClickListener(new ArriveClickListener(this, pdId, position));
        //车主位置
        if (checkPositionView != null)
            checkPositionView.setOnClickListener(new TruckPositionClickListener(this, status, user, imgUrl, pdId));

        // Stays null when the mobile string is empty, and the share listener then passes null as
        // messageStr.
        String messageStr = null;
        if (phoneIconView != null) {
            if (!StringUtil.isEmpty(mobileString)) {
                // Must follow the view binders above, since it reads the text they set.
                messageStr =
                        "我在天天有货上做了一单生意哦，你也来看看吧，详情如下:\n"
                                + "车主：" + userNameView.getText() + "\n"
                                + "手机号码：" + mobileString + "\n"
                                + "发起时间:" + dateView.getText() + " " + timeView.getText() + "\n";
                // E.g. status 3 adds both the accept and arrival lines; status 0 adds neither.
                if (status >= 1) {
                    messageStr += "司机接受:" + formatTime(purchaseDetail, "checkTime") + "\n";
                }
                if (status == 3) {
                    messageStr += "到达时间:" + formatTime(purchaseDetail, "confirmTime") + "\n";
                }
                messageStr += "出发城市：" + fromCityView.getText() + "\n"
                        + "到达城市：" + toCityView.getText() + "\n"
                        + "车牌号码：" + licensePlateNumber + "\n"
                        + "车型：" + vehicleType + "\n"
                        + "车长：" + vehicleLength + "\n"
                        + "载重：" + vehicleLoad + "\n"
                        + "天天有货下载地址：" + "http://freight-app.example/m.html";
            }
            // Set even when messageStr is null, so tapping still opens the share screen with the
            // mobile number and userId.
            phoneIconView.setOnClickListener(new ShareClickListener(this, context, mobileString, userId, messageStr));
        }
    }
}
