/*
 * Positive-button handler for a chat-message dialog; it opens what the message refers to. The
 * popup type is copied from RongHelper.wayBillType when the listener is built, so it keeps the
 * type that was current when the dialog was made. A product message fetches the product through
 * RongHelper.goodsHandler, a user message opens that user's profile, and any other type opens
 * MainActivity on the waybill page.
 */
package cn.solterio.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.solterio.util.HttpRequestThread;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.activity.detail.PersonalInformationActivity;
import com.jalsavik.ttyh.activity.waybill.WaybillFragment;

/**
 * 消息对话框的确定按钮：按对话框弹出时的 RongHelper.wayBillType 打开货源、用户主页或运单页
 */
final class ContactClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final ContactInfo contactInfo;
    // 同一条消息可能连续弹出两个对话框，各自记住自己的类型
    final RongHelper.PopupType type = RongHelper.wayBillType;

    ContactClickListener(Context context, ContactInfo contactInfo) {
        this.context = context;
        this.contactInfo = contactInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (type == RongHelper.PopupType.ProductDetailType) {
            // 按 id 取货源，回复（加密数组）由 GoodsDetailHandler 打开详情或提示已删除
            new HttpRequestThread(RongHelper.goodsHandler,
                    "http://cargo-app.example/mvc/viewProductEncrypt_" + contactInfo.getProductId(), 1).start();
        } else if (type == RongHelper.PopupType.OtherInfoType) {
            Intent intent = new Intent(context, PersonalInformationActivity.class);
            intent.putExtra("userId", contactInfo.getUserId());
            context.startActivity(intent);
        } else {
            // 运单消息：发给货主的看货主运单，否则看司机运单
            WaybillFragment.isShipperView = type == RongHelper.PopupType.ProductWayBillType;
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("waybillPage", 1);
            context.startActivity(intent);
        }
    }
}
