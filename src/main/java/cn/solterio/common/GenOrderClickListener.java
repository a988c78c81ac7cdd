/*
 * Button handler in the user popup that opens RongHelper's order popup for the same user, then
 * closes the popup it came from.
 */
package cn.solterio.common;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

final class GenOrderClickListener implements View.OnClickListener {
  
  final Context context;
  final String userId;
  final PopupWindow popup;

  GenOrderClickListener (Context context, String userId, PopupWindow popupWindow) {
    this.context = context;
    this.userId = userId;
    this.popup = popupWindow;
  }

  @Override
  public void onClick(View v) {
    RongHelper.showOrderPopup(context, userId);
    popup.dismiss();
  }
}
