/*
 * Turns a JSON reply in msg.obj into a toast: a login prompt, a success notice, or the reply's
 * errMsg.
 */
package cn.solterio.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ContactResultHandler extends Handler {
	final ContactActivity activity;

	ContactResultHandler(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			String result = msg.obj.toString();
			JSONObject obj = new JSONObject(result);
			// Keys are tested for presence only, and haslogin is checked before success.
			boolean haslogin = obj.has("haslogin");
			boolean success = obj.has("success");
			if (haslogin) {
				Toast.makeText(activity.context, "请先登录！", Toast.LENGTH_LONG)
						.show();
			} else if (success) {
				Toast.makeText(activity.context, "操作成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				// With neither key present, errMsg must exist; otherwise the JSONException is
				// caught and only logged, so no toast shows.
				Toast.makeText(activity.context, obj.getString("errMsg"), Toast.LENGTH_LONG)
				.show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
