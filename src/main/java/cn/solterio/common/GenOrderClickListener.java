package cn.solterio.common;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

final class GenOrderClickListener implements View.OnClickListener {
  
  final Context context;
  final String productId;
  final PopupWindow popup;

  GenOrderClickListener (Context context, String productId, PopupWindow popupWindow) {
    this.context = context;
    this.productId = productId;
    this.popup = popupWindow;
  }

  @Override
  public void onClick(View v) {
    RongHelper.showOrderPopup(context, productId);
    popup.dismiss();
  }
}
