/*
 * Shows and edits a vehicle verification record made of three certificate photos plus plate
 * number, vehicle type, load limit and length. bindViews starts a background request through
 * handler. loadTruckInfo takes a response object, fills the screen, uses isTruckVerified to decide
 * whether the record can be edited, and snapshots the shown values into savedValues. Edited text
 * comes back through onActivityResult, keyed by request code. On back, the current values go into
 * formValues and are compared with the snapshot. SubmitTask posts formValues and reacts to the
 * returned viewName.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.AppConstants;
import cn.solterio.common.MyApplication;
import cn.solterio.util.DialogUtil;
import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.HttpUtil;
import cn.solterio.util.NetworkUtils;
import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.activity.reglogin.LoginActivity;
import com.jalsavik.ttyh.util.JsonUtil;
import com.jalsavik.ttyh.util.LoginManager;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarActivity extends BaseAddPictureActivity {

	private Button backButton;

	private LinearLayout driveCardLayout;
	private ImageButton driveCardImage;

	private LinearLayout runningCardLayout;
	private ImageButton runningCardImage;

	private LinearLayout workCardLayout;
	private ImageButton workCardImage;

	private LinearLayout plateNumLayout;
	private TextView plateNumText;

	private LinearLayout carTypeLayout;
	TextView carTypeText;

	private LinearLayout weightLayout;
	private TextView weightText;

	private LinearLayout carLengthLayout;
	private TextView carLengthText;

	private Button bottomButton;
	private TextView titleText;
	
	ProgressBar progressBar;

	/**
	 * Target for the HttpRequestThread started in bindViews, which is given this handler and the
	 * value 1.
	 */
	private final Handler handler = new MyCarHandler(this);

	/**
	 * formValues holds what the screen shows now. savedValues holds the snapshot taken after
	 * loading or after a successful submit. Both use the keys licensePlate, truckType, loadLimit
	 * and truckLength, and SubmitTask sends formValues as request parameters.
	 */
	private Map<String, String> formValues = new HashMap<String, String>();
	private Map<String, String> savedValues = new HashMap<String, String>();

	String[] truckTypes;

	/**
	 * request is in progress
	 */
	boolean loading = false;
	/**
	 * True when the record is not verified. Set in loadTruckInfo, it chooses which listeners are
	 * bound and whether the back key can offer to save.
	 */
	boolean editable = false;

	/**
	 * Builds a fresh map on each call and stores it in savedValues when saved is true, otherwise
	 * in formValues; the previous map is replaced, not modified.
	 */
	void collectFormValues(Boolean saved) {
		Map<String, String> map = new HashMap<String, String>();

		// 1-based position of the selected type, 0 if none matches
		Integer type = 0;
		// The counter is incremented before the compare, so a match on the third entry yields type
		// 3. Text such as "未知" matches nothing and leaves type 0.
		Integer i = 0;
		for (CharSequence carType : AppConstants.vehicleTypes) {
			i++;
			if (carType.equals(carTypeText.getText().toString())) {
				type = i;
				break;
			}
		}
		String plateNum = plateNumText.getText().toString();
		String weight = weightText.getText().toString();
		String carLength = carLengthText.getText().toString();
		// Unset fields still show the placeholder. Mapping it to "" keeps that text out of the
		// submitted parameters and out of the change check.
		plateNum = plateNum.equals("+添加") ? "" : plateNum;
		weight = weight.equals("+添加") ? "" : weight;
		carLength = carLength.equals("+添加") ? "" : carLength;

		map.put("licensePlate", plateNum);
		map.put("truckType", type.toString());
		map.put("loadLimit", weight);
		map.put("truckLength", carLength);

		if (saved) {
			savedValues = map;
		} else
			formValues = map;

	}

	/**
	 * Only the back and submit buttons get listeners here. Certificate and field listeners depend
	 * on editable and are bound in loadTruckInfo.
	 */
	private void bindListeners() {

		backButton.setOnClickListener(new MyCarBackClickListener(this));

		bottomButton.setOnClickListener(new SubmitClickListener(this));

	}

	/**
	 * Returns true if any formValues entry differs from the savedValues entry under the same key.
	 * If savedValues is still empty, every lookup gives null and the first key already counts as a
	 * change. Values are compared as text, so "10" and "10.0" differ.
	 */
	final boolean hasChanges() {
		if (formValues.equals(savedValues))
			return false;
		for (String key : formValues.keySet()) {
			String valueNow = formValues.get(key);
			String valueBefore = savedValues.get(key);
			if (!valueNow.equals(valueBefore))
				return true;
		}
		return false;
	}

	/**
	 * Puts back this screen's certificate placeholder image after the base class reset.
	 */
	@Override
	protected void resetPictureButton(View btn) {
		super.resetPictureButton(btn);
		((ImageButton) btn).setImageResource(R.drawable.mycar_zhengjian);
	}

	/**
	 * Up to three image URLs from imageList go, in order, to the driving, running and work
	 * certificate buttons, and each URL is also kept as that button's tag. A JSONException ends
	 * the method silently and skips the snapshot at the end.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	void loadTruckInfo(JSONObject r) {

		try {
			JSONArray pics = r.optJSONArray("imageList");
			String pic = null;
			if (pics != null && pics.length() > 0) {

				pic = pics.getString(0);
				driveCardImage.setTag(pic);
				loadImage(pic, driveCardImage, 0, 0);
				if (pics.length() > 1) {
					pic = pics.getString(1);
					runningCardImage.setTag(pic);
					loadImage(pic, runningCardImage, 0, 0);
					if (pics.length() > 2) {
						pic = pics.getString(2);
						workCardImage.setTag(pic);
						loadImage(pic, workCardImage, 0, 0);
					}
				}
			}

			// For a verified record, later branches bind only the read-only image listener and
			// disable the submit button.
			editable = !JsonUtil.optBoolean(r, "isTruckVerified");
			if (editable) {
				if (pics != null && pics.length() > 2 && r.has("truckInfo")) {
					titleText.setText("请确保证件文字清晰(认证后不能修改)。");
				} else {
					titleText.setText("请确保证件文字清晰(认证后不能修改)。");
				}
			} else {
				titleText.setText("您提交的车辆认证资料已经审核通过！");
			}

			if (r.has("truckInfo")) {

				JSONObject info = r.getJSONObject("truckInfo");

				String plateNum = JsonUtil.optString(info, "licensePlate",
						"");
				if (!StringUtil.isEmpty(plateNum))
					plateNumText.setText(plateNum);

				// Stored types are 1-based, as in collectFormValues. Zero, negative values and
				// values past the array end show "未知", which collectFormValues turns back into 0.
				int truckType = JsonUtil
						.optInt(info, "truckType", 0);
				if (truckType > 0 && truckType <= AppConstants.vehicleTypes.length)
					carTypeText.setText(AppConstants.vehicleTypes[truckType - 1]);
				else
					carTypeText.setText("未知");

				// Shown via String.valueOf(double), so a load limit of 10 appears as "10.0", and
				// that text is what the snapshot records.
				double loadLimit = JsonUtil.optDouble(info, "loadLimit",
						0);
				weightText.setText(String.valueOf(loadLimit));

				double truckLength = JsonUtil.optDouble(info,
						"truckLength", 0);
				carLengthText.setText(String.valueOf(truckLength));

			}

			if (!editable) {
				driveCardImage.setOnClickListener(readOnlyImageClickListener);
				runningCardImage.setOnClickListener(readOnlyImageClickListener);
				workCardImage.setOnClickListener(readOnlyImageClickListener);
				bottomButton.setEnabled(false);
				bottomButton.setBackgroundResource(R.drawable.green_button_enabled);
			} else {
				driveCardImage.setOnClickListener(imageClickListener);
				driveCardImage.setOnLongClickListener(imageLongClickListener);
				driveCardLayout.setOnClickListener(layoutClickListener);
				runningCardImage.setOnClickListener(imageClickListener);
				runningCardImage.setOnLongClickListener(imageLongClickListener);
				runningCardLayout.setOnClickListener(layoutClickListener);
				workCardImage.setOnClickListener(imageClickListener);
				workCardImage.setOnLongClickListener(imageLongClickListener);
				workCardLayout.setOnClickListener(layoutClickListener);
				// The request codes 1, 3 and 4 given here are the ones onActivityResult uses to
				// route returned text to the plate, weight and length fields.
				bindEditField(plateNumLayout, plateNumText, "车牌号码", 1);
				bindEditField(weightLayout, weightText, "车辆载重", 3);
				bindEditField(carLengthLayout, carLengthText, "车辆长度", 4);

				carTypeLayout.setOnClickListener(new CarTypeClickListener(this));
			}

			// Taken last, so savedValues reflects exactly what was just displayed and hasChanges
			// compares against it.
			collectFormValues(true);

		} catch (JSONException e1) {
		}
	}

	@Override
	protected String getUploadType() {
		return "Truck";
	}

	/**
	 * Must run after setContentView. With no network, only a toast is shown and no request is
	 * made. Otherwise loading is set, so the back key will not open the save prompt while the
	 * request is pending.
	 */
	void bindViews() {

		backButton = (Button) findViewById(R.id.mycar_back_btn);
		titleText = (TextView) findViewById(R.id.titleTextView);

		driveCardLayout = (LinearLayout) findViewById(R.id.mycar_drive_card_ly);
		driveCardImage = (ImageButton) findViewById(R.id.mycar_drive_card_img_btn);

		runningCardLayout = (LinearLayout) findViewById(R.id.mycar_running_card_ly);
		runningCardImage = (ImageButton) findViewById(R.id.mycar_running_img_btn);

		workCardLayout = (LinearLayout) findViewById(R.id.mycar_work_card_ly);
		workCardImage = (ImageButton) findViewById(R.id.mycar_work_card_img_btn);

		plateNumLayout = (LinearLayout) findViewById(R.id.mycar_plate_num_ly);
		plateNumText = (TextView) findViewById(R.id.mycar_plate_num_tv);

		carTypeLayout = (LinearLayout) findViewById(R.id.mycar_car_type_ly);
		carTypeText = (TextView) findViewById(R.id.mycar_car_type_tv);

		weightLayout = (LinearLayout) findViewById(R.id.mycar_weight_ly);
		weightText = (TextView) findViewById(R.id.mycar_weight_tv);

		carLengthLayout = (LinearLayout) findViewById(R.id.mycar_car_length_ly);
		carLengthText = (TextView) findViewById(R.id.mycar_car_length_tv);

		bottomButton = (Button) findViewById(R.id.mycar_bottom_btn);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络不可用", Toast.LENGTH_LONG).show();

		} else {
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			loading = true;
			HttpRequestThread thread = new HttpRequestThread(handler,
					"http://truckapp.example/mvc/editTruckInfoJson", 1);
			thread.start();
		}
	}

	/**
	 * Writes savedValues back into the text fields. Integer.valueOf throws on a missing or
	 * non-numeric truckType, and any exception ends the method silently, leaving the remaining
	 * fields unchanged.
	 */
	void showSavedValues() {
		try {
			plateNumText.setText(savedValues.get("licensePlate"));

			Integer truckType = Integer.valueOf(savedValues
					.get("truckType"));
			if (truckType != null && truckType > 0)
				carTypeText.setText(AppConstants.vehicleTypes[truckType - 1]);
			else
				carTypeText.setText("未知");
			weightText.setText(savedValues.get("loadLimit"));
			carLengthText.setText(savedValues.get("truckLength"));

		} catch (Exception e) {
		}

	}

	/**
	 * Request codes 1 to 4 return edited text for plate, type, weight and length. A null Intent
	 * leaves the field unchanged, and all other codes are passed to the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {

			if (data != null) {
				Bundle extras = data.getExtras();
				String text = extras.getString("text");

				plateNumText.setText(text);
			}
		} else if (requestCode == 2) {
			if (data != null) {
				Bundle extras = data.getExtras();
				String text = extras.getString("text");
				carTypeText.setText(text);
			}

		} else if (requestCode == 3) {
			if (data != null) {
				Bundle extras = data.getExtras();
				String text = extras.getString("text");
				weightText.setText(text);
			}

		} else if (requestCode == 4) {
			if (data != null) {
				Bundle extras = data.getExtras();
				String text = extras.getString("text");
				carLengthText.setText(text);
			}
		} else
			super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycar);
		truckTypes = new String[] { "短途小货", "普卡", "平板", "高栏", "箱式", "集装箱",
				"全封闭", "特种", "危险", "自卸", "冷藏", "保温", "砂石", "其他"

		};
		// bindViews must come first because bindListeners uses the buttons it looks up.
		bindViews();
		bindListeners();
	}

	/**
	 * Posts formValues off the UI thread and handles the reply on it. The raw AsyncTask overrides
	 * below cast their arguments and forward to the typed helper methods.
	 */
	class SubmitTask extends AsyncTask {
		Context context;
		ProgressDialog progressDialog;

		/**
		 * Returns the body only for HTTP 200. Any other status gives null, as does an exception
		 * caught in submitInBackground, and onSubmitResult shows a generic error for null.
		 */
		private String requestTruckInfo() throws Exception {
			HttpURLConnection c;
			int code;
			String responseString = null;

			c = (HttpURLConnection) HttpUtil.openConnection(
					"http://truckapp.example/mvc/editTruckInfoJson",
					formValues, null);
			code = c.getResponseCode();
			if (code == 200)
				responseString = HttpUtil.readStream(c.getInputStream());

			return responseString;
		}

		protected String submitInBackground(Context... params) {
			// The task's own context field, used for the later toasts; it is separate from the
			// activity's context field.
			context = params[0];
			String result = null;
			try {
				result = requestTruckInfo();

			} catch (Exception e) {
			}
			return result;
		}

		/**
		 * Clears the busy state first, so the back key works again whatever the outcome, then
		 * branches on viewName. A missing viewName throws JSONException and shows the error toast.
		 * An unrecognised value shows nothing and leaves the screen open.
		 */
		protected void onSubmitResult(String result) {
			MyApplication.syncCookies();
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			progressDialog.dismiss();
			loading = false;
			if (result != null) {// 得到响应
				try {
					JSONObject r = new JSONObject(result);
					String viewName = r.getString("viewName");
					if ("not_login".equals(viewName)) {

						LoginManager.logout(MyCarActivity.this.context);
						Toast.makeText(MyCarActivity.this, "请先登录！",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(MyCarActivity.this.context, LoginActivity.class);
						MyCarActivity.this.context.startActivity(intent);

						finish();

					} else if ("success".equals(viewName)) {
						// 保存到savedValues;
						savedValues = formValues;
						Toast.makeText(context, "更新完成!",
								Toast.LENGTH_SHORT).show();
						finish();
					} else if ("err".equals(viewName)) {
						Toast.makeText(context, "系统异常！",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					Toast.makeText(context, "系统异常！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "系统异常！",
						Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return submitInBackground((Context[]) params);
		}

		protected void onProgress(Integer[] values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSubmitResult((String) result);
		}

		/**
		 * onPreExecute方法用于在执行后台任务前做一些UI操作
		 */
		@Override
		protected void onPreExecute() {
			// loading and both progress indicators are set here and cleared in onSubmitResult.
			loading = true;
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);

			progressDialog = ProgressDialog
					.show(MyCarActivity.this, getString(R.string.app_name),
							"操作进行中", true, true, new DismissOnCancelListener(this));

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			onProgress((Integer[]) values);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Refreshes formValues from the screen before comparing it with the snapshot.
			collectFormValues(false);
			if (!hasChanges()) {
				finish();
			} else if (!editable) {
				finish();
			} else {

				if (!loading) {
					DialogUtil
							.createDialog(
									context,
									0,
									context.getText(R.string.app_name)
											.toString(),
									"是否保存",
									"确定",
									new ConfirmSaveListener(this),
									"取消", new ResetClickListener(this))
							.show();
				}

				return true;
			}

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
