/*
 * On each click, inflates a new full-screen reminder popup and centres it over the conversation
 * window. The popup's order button is handed to GenOrderClickListener, which reads this listener's
 * activity and userId. The view-user button is always hidden.
 */
package com.jalsavik.ttyh.activity.message;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.solterio.R;

class ShowWaybillRemindListener implements View.OnClickListener {
	final TtyhConversationActivity conversationActivity;
	final String userId;

	ShowWaybillRemindListener(TtyhConversationActivity conversationActivity, String userId) {
		this.conversationActivity = conversationActivity;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {

		View view = LayoutInflater.from(conversationActivity).inflate(
				R.layout.chat_new_waybill_remind, null, false);
		// Passing true makes the popup focusable so it receives key and touch input while shown.
		PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		Button btnGenOrder = (Button) view.findViewById(R.id.btn_genOrder);
		Button btnViewUser = (Button) view.findViewById(R.id.btn_viewUser);

		popupWindow.showAtLocation(conversationActivity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

		// The popup itself is passed so the order button can dismiss it after the waybill screen
		// is started.
		btnGenOrder.setOnClickListener(new GenOrderClickListener(this, popupWindow));
		btnViewUser.setVisibility(View.GONE);
	}
}
