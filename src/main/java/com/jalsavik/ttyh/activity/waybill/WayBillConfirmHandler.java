/*
 * Handles replies to the waybill actions of WayBillWaitConfirmationActivity, keyed by msg.what: 1
 * cancel, 2 shipper confirmation, 3 accept and 4 reject. Each branch parses msg.obj as JSON. When
 * success is true, it broadcasts a branch-specific action carrying the activity's itemPosition and
 * then finishes the activity. Otherwise it shows a retry toast and leaves the screen open. Any
 * other what value is ignored.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class WayBillConfirmHandler extends Handler {

	final WayBillWaitConfirmationActivity activity;

	WayBillConfirmHandler(WayBillWaitConfirmationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Example: what 1 with body {"success":true} broadcasts CancelBillSuccess with
		// waybillPosition set to itemPosition and closes the screen, while {"success":false} only
		// shows the 取消失败 toast.
		if (msg.what == 1) {
			String str = msg.obj.toString();
			boolean success = false;
			try {
				JSONObject obj = new JSONObject(str);
				// getBoolean throws when "success" is missing; that, like a body that is no JSON,
				// shows the failure toast.
				success = obj.getBoolean("success");
				if (success) {
					Intent i = new Intent("CancelBillSuccess");
					i.putExtra("waybillPosition", activity.itemPosition);
					activity.sendBroadcast(i);
					activity.finish();
				} else {
					Toast.makeText(activity, "取消失败，请重试！", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "取消失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		} else if (msg.what == 2) {
			// Same pattern as the cancel branch, broadcasting ShipperSureTranslated; a missing or
			// non-boolean success also lands in the catch and shows the 确认失败 toast.
			String str = msg.obj.toString();
			boolean success = false;
			try {
				JSONObject obj = new JSONObject(str);
				success = obj.getBoolean("success");
				if (success) {
					Intent i = new Intent("ShipperSureTranslated");
					i.putExtra("waybillPosition", activity.itemPosition);
					activity.sendBroadcast(i);
					activity.finish();
				} else {
					Toast.makeText(activity, "确认失败，请重试！", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "确认失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		} else if (msg.what == 3) {
			// Accept result: success broadcasts AcceptWaybillSuccess, and failure shows 接受失败.
			String str = msg.obj.toString();
			boolean success = false;
			try {
				JSONObject obj = new JSONObject(str);
				success = obj.getBoolean("success");
				if (success) {
					Intent i = new Intent("AcceptWaybillSuccess");
					i.putExtra("waybillPosition", activity.itemPosition);
					activity.sendBroadcast(i);
					activity.finish();
				} else {
					Toast.makeText(activity, "接受失败，请重试！", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "接受失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		} else if (msg.what == 4) {
			// Reject result: success broadcasts ConfuseWaybillSuccess, and failure shows 拒绝失败.
			String str = msg.obj.toString();
			boolean success = false;
			try {
				JSONObject obj = new JSONObject(str);
				success = obj.getBoolean("success");
				if (success) {
					Intent i = new Intent("ConfuseWaybillSuccess");
					i.putExtra("waybillPosition", activity.itemPosition);
					activity.sendBroadcast(i);
					activity.finish();
				} else {
					Toast.makeText(activity, "拒绝失败，请重试！", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "拒绝失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
