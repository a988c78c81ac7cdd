/*
 * Fetches one waybill's status and shows it as an icon and a label. onCreate stores the id from
 * the intent, shows a cancelable progress dialog and starts an HttpRequestThread whose reply goes
 * through PurchaseStatusHandler. The dialog and the selected id are static, so the static helpers
 * can reach them from outside an instance, and onDestroy closes the dialog.
 */
package cn.solterio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.util.HttpRequestThread;

import org.json.JSONObject;

/**
 * Shows the state of one waybill (extra "pdID") as its status picture: waiting, in transit or arrived.
 */
public class PurchaseStatusImageActivity extends Activity {

	private static ProgressDialog loadingDialog;
	// the waybill whose status is being fetched
	private static String selectedId;

	View loadingView;
	private ImageView statusImage;
	private TextView statusText;

	static void dismissLoading() {
		// Dismisses the dialog only if it is still showing, then forgets it, so a second call does
		// nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	static void clearSelection() {
		selectedId = null;
	}

	void handleResult(JSONObject reply) {
		JSONObject detail = reply.optJSONObject("purchaseDetail");
		// A missing purchaseDetail counts as status 0. Any value other than 0 or 1 shows the last
		// icon and the last label.
		int status = detail == null ? 0 : detail.optInt("status");
		statusImage.setImageResource(status == 0 ? R.drawable.waybill_clock_icon
				: status == 1 ? R.drawable.waybill_car_icon : R.drawable.waybill_house_icon);
		statusText.setText(status == 0 ? "待确认" : status == 1 ? "运输中" : "已结束");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_status_image);
		loadingView = findViewById(R.id.loadingTv);
		statusImage = (ImageView) findViewById(R.id.status_img);
		statusText = (TextView) findViewById(R.id.status_tv);
		selectedId = getIntent().getStringExtra("pdID");
		loadingDialog = ProgressDialog.show(this, getString(R.string.app_name), "加载中…", true, true);
		// The waybill id is appended to the request path, and the reply arrives as a message with
		// what = 1.
		new HttpRequestThread(new PurchaseStatusHandler(this),
				"http://freight.example/mvc/purchase_status_" + selectedId, 1).start();
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog while the window still exists, so it is not left on a destroyed
		// activity.
		dismissLoading();
		super.onDestroy();
	}
}
