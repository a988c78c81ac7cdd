/*
 * Opens the InitWayBill screen for the user given at construction, passing the id as the extra
 * userId, then closes the popup that held the button.
 */
package cn.solterio.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.jalsavik.ttyh.activity.waybill.InitWayBill;

/**
 * 聊天头像弹窗的“发起运单”：为对方（showOrderPopup 传入的是对方的用户 id）发起运单
 */
final class WayBillPopupClickListener implements View.OnClickListener {

    final Context context;
    final String userId;
    final PopupWindow popup;

    WayBillPopupClickListener(Context context, String userId, PopupWindow popupWindow) {
        this.context = context;
        this.userId = userId;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, InitWayBill.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
        // The popup is dismissed after the screen starts, so it is not still open when the user
        // comes back.
        popup.dismiss();
    }
}
