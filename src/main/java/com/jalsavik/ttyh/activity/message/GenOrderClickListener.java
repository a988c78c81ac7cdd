/*
 * Opens the waybill creation screen from the conversation with the chat partner's userId taken
 * from the parent listener, then closes the reminder popup that held the button.
 */
package com.jalsavik.ttyh.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.jalsavik.ttyh.activity.waybill.InitWayBill;

class GenOrderClickListener implements View.OnClickListener {
	final ShowWaybillRemindListener parentListener;
	final PopupWindow popupWindow;

	GenOrderClickListener(ShowWaybillRemindListener parentListener,
						  PopupWindow popupWindow) {
		this.parentListener = parentListener;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		// The parent listener supplies both the launching activity and the userId extra.
		Intent intent = new Intent(parentListener.conversationActivity, InitWayBill.class);
		intent.putExtra("userId", parentListener.userId);

		parentListener.conversationActivity.startActivity(intent);
		popupWindow.dismiss();
	}
}
