/*
 * Button handler in the user popup that opens PersonalInformationActivity for the given user id
 * and closes the popup.
 */
package cn.solterio.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.jalsavik.ttyh.activity.detail.PersonalInformationActivity;

final class ViewUserClickListener implements View.OnClickListener {
  
  final Context context;
  final String userId;
  final PopupWindow popup;

  ViewUserClickListener(Context context, String userId, PopupWindow popupWindow) {
    this.context = context;
    this.userId = userId;
    this.popup = popupWindow;
  }

  @Override
  public void onClick(View v) {
    try {
      Intent intent = new Intent(context, PersonalInformationActivity.class);
      intent.putExtra("userId", userId);
      context.startActivity(intent);
      // The popup closes only after the activity starts; if starting fails, the exception is
      // dropped and the popup stays open.
      popup.dismiss();
    } catch (Exception e) {
    }
  }
}
