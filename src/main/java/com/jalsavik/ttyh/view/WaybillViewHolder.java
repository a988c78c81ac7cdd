/*
 * Fills one waybill row. The product part of the JSON goes through an empty GoodsItemViewHolder
 * given this row's views, while this class adds the publish time, the freight and the reject,
 * accept and share listeners. The reject and accept listeners open confirmation dialogs whose
 * confirm sends the request, and WaybillResultHandler broadcasts the outcome with the row's
 * position. context is stored by bind because those listeners and the handler read holder.context.
 */
package com.jalsavik.ttyh.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.util.StringUtil;
import com.jalsavik.ttyh.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WaybillViewHolder {
    private final TextView fromCityTv;
    private final TextView toCityTv;
    private final TextView dateTv;
    private final TextView timeTv;
    private final TextView lastTimeTv;
    private final TextView userNameTv;
    private final TextView companyTv;
    private final TextView freightTv;
    private final ImageView userFace;
    private final ImageView userVerify;
    private final ImageView phoneIcon;
    private final LinearLayout confuseLayout;
    private final LinearLayout acceptLayout;

    /**
     * The caller sets this before bind. The reject and accept listeners keep the position of their
     * bind, and the broadcast of a reply carries that one, even if the row is bound anew meanwhile.
     */
    public int waybillPosition;

    Context context;

    public WaybillViewHolder(View view) {

        fromCityTv = (TextView) view.findViewById(R.id.fromCity);
        toCityTv = (TextView) view.findViewById(R.id.toCity);
        dateTv = (TextView) view.findViewById(R.id.date);
        timeTv = (TextView) view.findViewById(R.id.time);
        lastTimeTv = (TextView) view.findViewById(R.id.tv_lastTime);
        userNameTv = (TextView) view.findViewById(R.id.tv_userName);
        companyTv = (TextView) view.findViewById(R.id.tv_company_v2);
        freightTv = (TextView) view.findViewById(R.id.freightTv);
        userFace = (ImageView) view.findViewById(R.id.iv_userFace);
        userVerify = (ImageView) view.findViewById(R.id.iv_userVerify);
        phoneIcon = (ImageView) view.findViewById(R.id.iv_phoneIcon);
        confuseLayout = (LinearLayout) view.findViewById(R.id.confuseWaybill);
        acceptLayout = (LinearLayout) view.findViewById(R.id.acceptWaybill);

    }


    /**
     * waybill must hold currentProduct and purchaseDetail objects, or getJSONObject throws.
     * context must be an Activity because the goods bind casts it.
     */
    public void bind(JSONObject waybill, Context context) throws JSONException {

        this.context = context;

        JSONObject currentProduct = waybill.getJSONObject("currentProduct");

        // The goods holder is created per bind and gets only eight views; the others stay null.
        // fullDescription true leaves the description untruncated, though no description view is
        // injected.
        GoodsItemViewHolder goodsHolder = new GoodsItemViewHolder();
        goodsHolder.setFromCity(fromCityTv);
        goodsHolder.setToCity(toCityTv);
        goodsHolder.setFromPlaceTime(dateTv);
        goodsHolder.setFromPlaceSeconds(timeTv);
        goodsHolder.setUserFace(userFace);
        goodsHolder.setUserVerify(userVerify);
        goodsHolder.setCompanyName(companyTv);
        goodsHolder.setUserName(userNameTv);

        goodsHolder.bind(currentProduct, this.context, true);


        // lastTimeTv is not injected into the goods holder, so the publish time is written here. A
        // missing createTime yields the "未知" default and the "发布时间未知" text.
        String lastTimeStr = JsonUtil.optString(currentProduct,
                "createTime", "未知");
        if (!lastTimeStr.equals("未知")) {
            lastTimeTv.setText(lastTimeStr + "发布");

        } else {
            lastTimeTv.setText("发布时间未知");
        }
        int provideUserId = JsonUtil.optInt(currentProduct,
                "provideUserID", 0);
        String mobile = JsonUtil.optString(currentProduct,
                "provideUserMobileNo", null);

        JSONObject purchaseDetail = waybill.getJSONObject(
                "purchaseDetail");
        // The freight amount is shown as the raw string, "未知" when absent.
        String pdamount = JsonUtil.optString(purchaseDetail, "pdamount", "未知");
        freightTv.setText(pdamount);

        // pdid, defaulting to 0, becomes the id in the reject and accept request URLs.
        final int pdid = JsonUtil.optInt(purchaseDetail, "pdid", 0);
        JsonUtil.optInt(purchaseDetail, "status", 0);
        // Some row layouts lack these views, so listeners are attached only when they exist. Each
        // listener keeps the pdid and position from this bind.
        if (confuseLayout != null) {
            confuseLayout.setOnClickListener(new ConfuseWaybillClickListener(this, pdid, waybillPosition));
        }

        if (acceptLayout != null) {
            acceptLayout.setOnClickListener(new AcceptWaybillClickListener(this, pdid, waybillPosition));
        }
        // The share text reads the user name, date, time and city views after the goods bind has
        // filled them, so it must stay below that call. With no mobile it stays null.
        String messageStr = null;
        if (!StringUtil.isEmpty(mobile)) {
            messageStr = "我在天天有货上做了一单生意哦，你也来看看吧，详情如下:\n" + "货主：" + userNameTv.getText()
                    + "\n";
            messageStr += "手机号码：" + mobile + "\n";
            messageStr += "发起时间:" + dateTv.getText() + " " + timeTv.getText()
                    + "\n";
            messageStr += "出发城市：" + fromCityTv.getText() + "\n";
            messageStr += "到达城市：" + toCityTv.getText() + "\n";
            messageStr += "天天有货下载地址：http://download.example/m.html";
        }

        // The share listener is attached even when messageStr is null.
        if (phoneIcon != null) {
            phoneIcon.setOnClickListener(new ShareWaybillClickListener(this, context, mobile, provideUserId, messageStr));
        }


    }


}
