/*
 * Routes a JSON reply by its viewName: "not_login" closes PurchaseStatusImageActivity, "err"
 * toasts errMsg, and any other value clears the static loading and selection state and hands the
 * object to handleResult.
 */
package cn.solterio.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseStatusHandler extends Handler {
	
	final PurchaseStatusImageActivity activity;
	
	PurchaseStatusHandler(PurchaseStatusImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			String result = msg.obj.toString();
			JSONObject obj = new JSONObject(result);
			// Hidden for every reply that parses, before viewName is read, so a reply lacking
			// viewName still hides it before its JSONException is logged.
			if(activity.loadingView!=null){
				activity.loadingView.setVisibility(View.GONE);
			}
			String viewName = obj.getString("viewName");
			if("not_login".equals(viewName)){
				PurchaseStatusImageActivity.dismissLoading();
				activity.finish();
			}else if("err".equals(viewName)){
				String errMsg=obj.getString("errMsg");
				Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
			}else{
				PurchaseStatusImageActivity.dismissLoading();
				PurchaseStatusImageActivity.clearSelection();
				activity.handleResult(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
