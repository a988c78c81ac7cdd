/*
 * Shows and edits a company's identity details: two pictures and three text fields for name,
 * office phone and address. Creating the page starts a background request, and its reply comes
 * back through handler to loadCompanyInfo. That method fills the form, decides from verifyFlag
 * whether it can be edited, and snapshots the shown values into savedInfo. Field edits return
 * through onActivityResult under request codes 1 to 3. On back, the form is snapshotted into
 * currentInfo and compared with savedInfo; if it differs and is editable, the user is asked
 * whether to save, and SaveCompanyTask posts currentInfo.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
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
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses members declared outside this class, such as loadImage, the image click listeners,
 * bindEditField and activityContext, all from its BaseAddPictureActivity ancestry.
 */
public class CompanyActivity extends BaseAddPictureActivity {
	// UI元素
	private LinearLayout imageLayout;// 公司图片layout
	private ImageButton companyImageButton;
	private LinearLayout runningLayout;// 营业执照的layout
	private ImageButton runningImageButton;// 营业执照
	private LinearLayout nameLayout;// 公司名称
	private LinearLayout phoneLayout;// 公司联系方式
	private LinearLayout addressLayout;// 公司地址
	private TextView nameText;
	private TextView phoneText;
	private TextView addressText;
	private Button bottomButton;// 下方的按钮
	private Button backButton;
	private TextView headerText;

	ProgressBar progressBar;// 进度条

	// 保存页面内容
	@SuppressWarnings("unchecked")
	private Map<String, String> currentInfo = new HashMap<String, String>();
	/**
	 * Both maps use the keys company, fixPhoneNo and address, which are also the POST parameter
	 * names. savedInfo holds the last loaded or saved values, and currentInfo holds the values
	 * captured on back press.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, String> savedInfo = new HashMap<String, String>();

	/**
	 * True while the load or the save request is running. onKeyDown then shows no save dialog but
	 * still consumes the back key.
	 */
	boolean loading = false;
	/**
	 * Stays false until a load reply is parsed, so a back press before then finishes without
	 * asking.
	 */
	boolean editable = false;

	@SuppressWarnings("unchecked")
	void storeFormValues(Boolean saved) {
		
		String companyName = nameText.getText().toString();
		String companyPhone = phoneText.getText().toString();
		String companyAddress = addressText.getText().toString();
		// The add placeholder counts as empty, so an untouched field equals an empty value from
		// the server.
		if (companyName.equals("+添加")) {
			companyName = "";
		}

		if (companyPhone.equals("+添加")) {
			companyPhone = "";
		}

		if (companyAddress.equals("+添加")) {
			companyAddress = "";
		}

		Map<String, String> values = new HashMap<String, String>();
		values.put("company", companyName);
		values.put("fixPhoneNo", companyPhone);
		values.put("address", companyAddress);

		if (saved) {
			savedInfo = values;
		} else {
			currentInfo = values;
		}

	}

	// 设置返回按钮和下方按钮的监听
	private void bindListeners() {
		backButton.setOnClickListener(new CompanyBackClickListener(CompanyActivity.this));
		bottomButton.setOnClickListener(new CompanyUpdateClickListener(
				CompanyActivity.this));
	}

	/**
	 * 判断数据是否有改变
	 */
	final boolean hasChanges() {
		// Only currentInfo's keys are walked. Before any load savedInfo is empty, so current ""
		// against saved null counts as a change.
		if (!currentInfo.equals(savedInfo)) {
			for (Iterator<String> iterator = currentInfo.keySet().iterator(); iterator
					.hasNext();) {
				String key = iterator.next();
				String current = currentInfo.get(key);
				String saved = savedInfo.get(key);
				if (!current.equals(saved)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void showPlaceholder(View view) {
		super.showPlaceholder(view);
		// The cast assumes every placeholder view passed in is an ImageButton.
		ImageButton pic = (ImageButton) view;
		pic.setImageResource(R.drawable.mycar_zhengjian);
	}

	/*
	 * 重置TextView宽度使其居中
	 */
	public void refreshTextView(final TextView textView) {
		// Posting defers the measuring until the view is laid out. The width becomes the measured
		// text width plus 20 px, so a width of 100.5 gives 120.
		textView.post(new Runnable() {
			
			@Override
			public void run() {
				float w = textView.getPaint().measureText(
						textView.getText().toString());
				ViewGroup.LayoutParams ll = textView.getLayoutParams();
				ll.width = (int) (w + 20);
				textView.setLayoutParams(ll);
				textView.postInvalidate();
			}
		});
	}
	
	/*
	 * handle获取页面内容
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the handler. It clears loading and the progress bar
			// before parsing; a reply that is not JSON leaves the form unfilled and editable
			// false.
			loading = false;
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			try {
				loadCompanyInfo(new JSONObject(msg.obj.toString()));
			} catch (JSONException e) {
			}
		}
	};

	void loadCompanyInfo(JSONObject json) {
		try {
			// The first URL goes to the company picture and the second to the licence picture.
			// Each URL is also kept as the button's tag.
			JSONArray list = json.optJSONArray("imageList");

			if (list != null && list.length() > 0) {
				String imgUrl = list.getString(0);
				companyImageButton.setTag(imgUrl);
				loadImage(imgUrl,companyImageButton, 0,
						0);
				if (list.length() > 1) {
					imgUrl = list.getString(1);
					runningImageButton.setTag(imgUrl);
					loadImage(imgUrl,runningImageButton, 0,
							0);
				}
			}
			// getJSONObject throws when the key is missing, which skips everything below,
			// including the savedInfo snapshot.
			JSONObject userWithCompany = json
					.getJSONObject("userWithCompanyInfo");

			int flag = JsonUtil.optInt(userWithCompany, "verifyFlag", 0);

			// Bit value 4 makes the page read-only. verifyFlag 6 gives 6&4=4, so not editable; 3
			// gives 3&4=0, so editable; a missing flag defaults to 0, which is editable.
			editable = (flag & 4) != 4;
			String companyName = JsonUtil
					.optString(userWithCompany, "company", "");
			if (!editable) {
				headerText.setText("您提交的公司认证资料已经审核通过！");
			} else if (list == null || list.length() <= 1
					|| StringUtil.isEmpty(companyName)) {
				headerText.setText("请确保证件文字清晰(认证后不能修改)。");
			} else {
				headerText.setText("请确保证件文字清晰(认证后不能修改)。");
			}

			// Empty server values leave the layout's existing text in place.
			if (!StringUtil.isEmpty(companyName)) {
				nameText.setText(companyName);
				refreshTextView(nameText);
			}
			String phone = JsonUtil.optString(userWithCompany, "fixPhoneNo",
					"");
			if (!StringUtil.isEmpty(phone)) {
				phoneText.setText(phone);
			}
			String address = JsonUtil.optString(userWithCompany, "address", "");
			if (!StringUtil.isEmpty(address)) {
				addressText.setText(address);
				refreshTextView(addressText);
			}
			// In read-only mode the images only get the read-only click listener, the text fields
			// get no edit binding, and the bottom button is disabled.
			if (!editable) {
				companyImageButton.setOnClickListener(readOnlyImageClickListener);
				runningImageButton.setOnClickListener(readOnlyImageClickListener);
				bottomButton.setEnabled(false);
				bottomButton
						.setBackgroundResource(R.drawable.green_button_enabled);
			} else {
				companyImageButton.setOnClickListener(imageClickListener);
				runningImageButton.setOnClickListener(imageClickListener);
				companyImageButton.setOnLongClickListener(imageLongClickListener);
				runningImageButton.setOnLongClickListener(imageLongClickListener);
				imageLayout.setOnClickListener(layoutClickListener);
				runningLayout.setOnClickListener(layoutClickListener);
				// The last argument is the request code that onActivityResult matches, 1 to 3, to
				// know which text view to update.
				bindEditField(nameLayout,nameText , "公司名称",
						1);
				bindEditField(phoneLayout,phoneText , "办公电话",
						2);
				bindEditField(addressLayout,addressText , "公司地址",
						3);
			}
			// The snapshot is taken after the fields are filled, so it matches exactly what is
			// displayed, placeholders turned into "".
			storeFormValues(true);
		} catch (JSONException e) {
			// ignore
		}
	}
	
	@Override
	protected String getPageName() {
		return "Company";
	}

	/**
	 * 查找页面UI
	 */
	void findViews() {
		backButton = (Button) findViewById(R.id.company_back_btn);
		headerText = (TextView) findViewById(R.id.headerTv);
		imageLayout = (LinearLayout) findViewById(R.id.company_img_layout);
		companyImageButton = (ImageButton) findViewById(R.id.company_imgBtn);
		runningLayout = (LinearLayout) findViewById(R.id.company_running_layout);
		runningImageButton = (ImageButton) findViewById(R.id.company_running_imgBtn);
		nameLayout = (LinearLayout) findViewById(R.id.company_name_ly);
		nameText = (TextView) findViewById(R.id.company_name_tv);
		phoneLayout = (LinearLayout) findViewById(R.id.company_phone_num_ly);
		phoneText = (TextView) findViewById(R.id.company_phone_num_tv);
		addressLayout = (LinearLayout) findViewById(R.id.company_address_ly);
		addressText = (TextView) findViewById(R.id.company_address_tv);
		bottomButton = (Button) findViewById(R.id.company_bottom_btn);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Without a network no request is sent, loading stays false and the form stays empty and
		// not editable.
		if (!NetworkUtils.isNetworkAvailable(activityContext)) {
			Toast.makeText(activityContext, "网络不可用", Toast.LENGTH_LONG).show();
		} else {
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
			loading = true;
			new HttpRequestThread(handler,
					"http://api.example/mvc/editCompanyInfoJson",
					1).start();
		}
	}

	// 恢复保存的原始信息
	void restoreSavedInfo() {
		// Writes the savedInfo snapshot back into the three text views. Any exception is
		// swallowed.
		try {
			nameText.setText(savedInfo.get("company"));
			phoneText.setText(savedInfo.get("fixPhoneNo"));
			addressText.setText(savedInfo.get("address"));
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any non-null result Intent updates the field named by
		// requestCode.
		String resultStr;
		switch (requestCode) {
		case 1:
			if (data != null) {
				resultStr = data.getExtras().getString("text");
				nameText.setText(resultStr);
				refreshTextView(nameText);
			}
			break;
		case 2:
			if (data != null) {
				resultStr = data.getExtras().getString("text");
				phoneText.setText(resultStr);
				refreshTextView(phoneText);
			}
			break;
		case 3:
			if (data != null) {
				resultStr = data.getExtras().getString("text");
				addressText.setText(resultStr);
				refreshTextView(addressText);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company);
		findViews();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down back event is handled here; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			storeFormValues(false);
			if (!hasChanges()) {
				finish();
				return false;
			}

			// A changed but non-editable form, such as one whose load never finished, closes
			// without asking.
			if (!editable) {
				finish();
				return false;
			} else {
				if (!loading) {
					DialogUtil.createDialog(
							activityContext,
							0,
							activityContext.getText(R.string.app_name)
									.toString(),
							"是否保存",
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The activity is passed as the Context that runRequest keeps
									// for the toasts in handleResponse.
									new SaveCompanyTask().execute(CompanyActivity.this);
									dialog.dismiss();
								}
							},
							"取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							}).show();
				}
				// The event is consumed even while loading, so back does nothing until the request
				// ends.
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each AsyncTask callback hands off to a named helper: doInBackground to runRequest,
	 * onPostExecute to handleResponse, onProgressUpdate to reportProgress.
	 */
	class SaveCompanyTask extends AsyncTask<Context, Integer, String> {

		protected void reportProgress(Integer... values) {

			super.onProgressUpdate(values);

		}

		protected void handleResponse(String result) {
			MyApplication.syncCookies();
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			// progressDialog was created in onPreExecute, so this relies on that callback having
			// run first.
			progressDialog.dismiss();
			loading = false;
			if (result != null) {
				try {
					JSONObject jsonResult = new JSONObject(result);
					String viewName = jsonResult.getString("viewName");
					// viewName selects the outcome: not_login logs out and opens login, success
					// closes the page, and err shows an error. Any other value only hides the
					// progress.
					if ("not_login".equals(viewName)) {
						LoginManager.logout(activityContext);
						// 没有登录跳转到登录页面
						Toast.makeText(activityContext, "请先登录！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(activityContext, LoginActivity.class);
						activityContext.startActivity(intent);
						CompanyActivity.this.finish();
					} else if ("success".equals(viewName)) {
						// Both fields now refer to the same map. A later back press compares equal
						// until the form changes.
						savedInfo = currentInfo;
						Toast.makeText(context, "更新完成!",
								Toast.LENGTH_SHORT).show();
						finish();
					} else if ("err".equals(viewName)) {
						// 错误
						Toast.makeText(context, "系统异常！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "系统异常！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT)
						.show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			loading = true;
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
			// The dialog can be cancelled. AsyncTask does not call onPostExecute after cancel, so
			// the listener resets loading and the progress bar itself.
			progressDialog = ProgressDialog.show(CompanyActivity.this,
					getString(R.string.app_name), "操作进行中", true, true,
					new OnCancelListener() {
						public void onCancel(DialogInterface arg0) {
							cancel(true);
							loading = false;
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
						}
					});
			super.onPreExecute();
		}

		private String postCompanyInfo() throws Exception {

			// currentInfo is sent as the form parameters. Only a 200 response returns a body; any
			// other code returns null, which handleResponse reports as a system error.
			HttpURLConnection conn = (HttpURLConnection) HttpUtil.openPostConnection(
					"http://api.example/mvc/editCompanyInfoJson",
					currentInfo, null);
			if (conn.getResponseCode() == 200) {
				return HttpUtil.readStream(conn.getInputStream());
			}
			return null;
		}

		protected String runRequest(Context... context) {
			// Keeps the first argument for later toasts; calling execute with no argument would
			// throw, which the catch does not cover.
			this.context = context[0];
			try {
				return postCompanyInfo();
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected String doInBackground(Context... params) {
			return runRequest(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			reportProgress(values);
		}

		ProgressDialog progressDialog;
		Context context;

	}

}
