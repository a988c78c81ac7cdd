/*
 * Reacts to taps inside RongIM conversations. A tapped text message has its extra string parsed
 * into a ContactInfo. That ContactInfo decides which confirmation dialogs RongHelper shows and
 * which PopupType is left in the shared static wayBillType. A tapped avatar opens RongHelper's
 * user popup instead.
 */
package cn.solterio.common;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imkit.common.MessageContext;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

final class ConversationListener implements RongIM.ConversationBehaviorListener {
  
  @Override
  public boolean onClickMessage(Context context, RongIMClient.Message message) {
    // Only text messages carry the key=value extra; any other message type falls through and
    // returns false.
    if (message.getContent() instanceof TextMessage) {
      TextMessage textMsg = (TextMessage) message.getContent();
      ContactInfo contactInfo = new ContactInfo();
      String intentString = textMsg.getExtra();
      
      if (intentString == null)
        return true;
      
      // Spaces are stripped before splitting, so "UserID=12, ProductID=7" becomes the pairs
      // UserID=12 and ProductID=7; a pair without "=" is skipped, and for "a=b=c" only b is kept.
      String[] first = intentString.replace(" ", "").split(",");
      for (String f : first) {
        String[] second = f.split("=");
        if (second.length < 2)
          continue;
        if (second[0].equals("UserID")) {
          contactInfo.setUserId(second[1]);
        } else if (second[0].equals("ProductID")) {
          contactInfo.setProductId(second[1]);
        } else if (second[0].equals("pID")) {
          contactInfo.setUserName(second[1]);
        } else if (second[0].equals("pStatus")) {
          try {
            contactInfo.setWaybillMode(Integer.parseInt(second[1]));
          } catch (NumberFormatException e) {
            // a status the app does not know leaves the waybill offered
          }
          // Status -1 or -2 ends the tap at once with no dialog, even if later pairs have not been
          // read yet.
          if (contactInfo.getWaybillMode() == -1 || contactInfo.getWaybillMode() == -2) {
            return true;
          }
        } else if (second[0].equals("toProvider")) {
          contactInfo.setChecked(second[1].equals("true"));
        }
      }
      
      // wayBillType is one static field set just before each dialog, so when the waybill dialog
      // below also shows, its type is the one left set.
      if (contactInfo.getProductId() != null && !contactInfo.getProductId().isEmpty()) {
        RongHelper.wayBillType = RongHelper.PopupType.ProductDetailType;
        RongHelper.showUserDialog("查看该货源", null, context, contactInfo);
      } else {
        RongHelper.wayBillType = RongHelper.PopupType.OtherInfoType;
        RongHelper.showUserDialog("去他的主页", null, context, contactInfo);
      }
      
      // pID fills the user name; when present, a second waybill dialog follows, typed by the
      // toProvider flag.
      if (contactInfo.getUserName() != null && !contactInfo.getUserName().isEmpty()) {
        if (contactInfo.isChecked()) {
          RongHelper.wayBillType = RongHelper.PopupType.ProductWayBillType;
        } else {
          RongHelper.wayBillType = RongHelper.PopupType.TruckerWayBillType;
        }
        RongHelper.showUserDialog("查看运单", null, context, contactInfo);
      }
      return false;
    }
    return false;
  }

  @Override
  public boolean onClickUserPortrait(Context context, RongIMClient.ConversationType conversationType, RongIMClient.UserInfo userInfo) {
    // showUserPopup casts its context to Activity, so a MessageContext is unwrapped to its base
    // context first.
    if (MessageContext.class.isInstance(context)) {
      RongHelper.showUserPopup(((MessageContext) context).getBaseContext(), userInfo.getUserId());
    } else {
      RongHelper.showUserPopup(context, userInfo.getUserId());
    }
    return true;
  }
}
