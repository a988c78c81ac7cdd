/*
 * Drives the third step of publishing a goods listing: the destination region, address and arrival
 * time. onCreateView wires the views, builds a shortcut list from the activity's destinationParts
 * and restores any saved destination into the RegionSpinnerHelper-managed spinners. saveForm
 * copies the address and time back into the shared GoodsInfo held by ReleaseGoodsActivity.
 * collectFormData flattens that GoodsInfo into formData, and PublishTask then geocodes the
 * addresses and posts formData on a background thread. The submitting flag and loadingDialog are
 * shared between the fragment and the task.
 */
package com.jalsavik.ttyh.activity.release;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.DisplayUtil;
import cn.solterio.util.HttpUtil;
import cn.solterio.util.StringUtil;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalsavik.ttyh.activity.reglogin.LoginActivity;
import com.jalsavik.ttyh.util.LoginManager;
import com.jalsavik.ttyh.view.ProgressDialogView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseGoodsThreeFragment extends Fragment {
	private View rootView;
	private Spinner provinceSpinner = null;
	private Spinner citySpinner = null;
	private Spinner countySpinner = null;
	ListView selectList;
	TextView timeText;
	private TextView nextButton;
	private EditText addressEdit;
	String[] presetCities;
	protected ProgressDialogView loadingDialog;
	RegionSpinnerHelper cityPickerHelper;
	private final GeoCoder geoCoder = GeoCoder.newInstance();

	/**
	 * The order matters: initViews must fill the view fields before listeners are attached, and
	 * initSpinners must create cityPickerHelper before fillDefaults calls restoreRegion on it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vp_release_goods_three,
		        null);
		initViews();
		nextButton.setOnClickListener(new PublishClickListener(this));
		timeText.setOnClickListener(new ArrivalTimeClickListener(this));
		initSpinners();
		ReleaseGoodsActivity activity = (ReleaseGoodsActivity) getActivity();
		// goodsInfo is read directly here, so the activity must already hold one when the view is
		// created.
		presetCities = new String[activity.goodsInfo.destinationParts
		        .size()];
		for (int i = 0; i < activity.goodsInfo.destinationParts.size(); i++) {
			presetCities[i] = activity.goodsInfo.destinationParts.get(i);
		}
		selectList.setAdapter(new ArrayAdapter<String>(getActivity(),
		        R.layout.filter_list_item, presetCities));
		// Sizes the list to show every preset city at full height instead of scrolling.
		fitListHeight(selectList);
		selectList.setOnItemClickListener(new CitySelectItemListener(this));
		fillDefaults();
		return rootView;
	}

	/**
	 * Restores the saved arrival time and destination into the views, falling back to a preset
	 * city or the device location when no destination was saved.
	 */
	private void fillDefaults() {
		FragmentActivity activity = getActivity();
		if (activity instanceof ReleaseGoodsActivity) {
			ReleaseGoodsActivity releaseActivity = (ReleaseGoodsActivity) activity;
			if (releaseActivity.goodsInfo == null) {
				releaseActivity.goodsInfo = new GoodsInfo();
			}
			// arrivalTime is stored as "yyyy-MM-dd HH:mm" and shown in the Chinese date layout; if
			// it is null or unparseable the exception is swallowed and timeText keeps its layout
			// text.
			try {
				Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm")
				        .parse(releaseActivity.goodsInfo.arrivalTime);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				timeText.setText(sdf.format(d));
			} catch (Exception e) {
			}
			// With no saved destination, the first preset city wins; the device location is used
			// only when the preset list is empty.
			if (releaseActivity.goodsInfo.destination == null) {
				if (presetCities.length == 0) {
					locateCurrentCity();
				} else {
					cityPickerHelper.restoreRegion(presetCities[0]);
				}
			}else{
				cityPickerHelper.restoreRegion(releaseActivity.goodsInfo.destination);
			}

		}
	}

	/**
	 * Builds a destination-side helper (isOrigin false) that shares the activity's GoodsInfo
	 * object, so spinner selections write straight into the same record that saveForm and
	 * collectFormData read.
	 */
	private void initSpinners() {
		RegionSpinnerHelper helper = new RegionSpinnerHelper();
		helper.provinceSpinner = this.provinceSpinner;
		helper.citySpinner = this.citySpinner;
		helper.countySpinner = this.countySpinner;
		helper.isOrigin = false;
		FragmentActivity activity = getActivity();
		if (activity instanceof ReleaseGoodsActivity) {
			helper.goodsInfo = ((ReleaseGoodsActivity) activity).goodsInfo;
		}
		this.cityPickerHelper = helper;

		ArrayAdapter<CharSequence> provinceAdapter = new ArrayAdapter<CharSequence>(
				getActivity(), R.layout.province_spinner,
				RegionDataProvider.getProvinces());
		provinceSpinner.setAdapter(provinceAdapter);

		int width = DisplayUtil.getScreenWidth(getActivity());
		int height = DisplayUtil.getScreenHeight(getActivity());
		// Each of the three spinners gets a third of the screen width after reserving 154/720 of
		// it, and 60/1280 of the height; on a 720x1280 screen that is (720 - 154) / 3 = 188 px
		// wide and 60 px high, with integer division.
		provinceSpinner.setLayoutParams(new LinearLayout.LayoutParams(
		        (width - width * 154 / 720) / 3, height * 60 / 1280));

		ArrayAdapter<CharSequence> cityAdapter = new ArrayAdapter<CharSequence>(
		        getActivity(), R.layout.city_spinner, new CharSequence[] {});
		citySpinner.setAdapter(cityAdapter);
		citySpinner.setLayoutParams(new LinearLayout.LayoutParams(
		        (width - width * 154 / 720) / 3, height * 60 / 1280));

		ArrayAdapter<CharSequence> countyAdapter = new ArrayAdapter<CharSequence>(
		        getActivity(), R.layout.county_spinner, new CharSequence[] {});
		countySpinner.setAdapter(countyAdapter);
		countySpinner.setLayoutParams(new LinearLayout.LayoutParams(
		        (width - width * 154 / 720) / 3, height * 60 / 1280));
		// Fills the city spinner for the first province before any selection listener is attached.
		helper.loadCities(0);
		provinceSpinner
		        .setOnItemSelectedListener(new ProvinceSelectedListener(this,
		                helper));
		citySpinner
		        .setOnItemSelectedListener(new CitySelectedListener(this,
		                helper));
		countySpinner
		        .setOnItemSelectedListener(new CountySelectedListener(this,
		                helper));
	}

	/**
	 * The onPageEnd and onPageStart analytics calls are paired by the class's simple name, so both
	 * must use the same string.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	/**
	 * A null loadingDialog means no dialog is showing, which makes this and showLoading safe to
	 * call repeatedly.
	 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	final void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = ProgressDialogView.create(getActivity());
			loadingDialog.show();
			loadingDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Empty input becomes "不限"; names longer than two characters lose a trailing 省, 市 or 市辖区, so
	 * "广东省" becomes "广东", while two-character names are kept whole.
	 */
	String normalizeCity(String city) {
		if (StringUtil.isEmpty(city)) {
			city = "不限";
		} else if (city.length() > 2) {
			city = city.replaceAll("(.*?)(?:省|市|市辖区)$", "$1");
		}
		return city;
	}

	/**
	 * Runs inside PublishTask's background work because Geocoder.getFromLocationName can block on
	 * the network. It overwrites the "0" coordinates that collectFormData put in formData, and
	 * only when a match is found; an IOException or an empty result leaves them at "0".
	 */
	void geocodeAddresses() {
		if (StringUtil.isEmpty(formData.get("fromCity"))
		        || formData.get("fromCity").equals("不限")) {
			// When the city is empty or "不限", geocoding happens only if an address exists, and the
			// query is then the address alone.
			if (StringUtil.isEmpty(formData.get("fromAddr"))) {
			} else {
				String geocodeTarget = "";
				if (!StringUtil.isEmpty(formData.get("fromCity"))
				        && !formData.get("fromCity").equals("不限")) {
					// A space-separated city value keeps only its last part, so "a b c" plus
					// address "d" is geocoded as "cd".
					String newFromCity[] = formData.get("fromCity")
					        .split(" ");
					geocodeTarget = newFromCity[newFromCity.length - 1];
				}
				if (!StringUtil.isEmpty(formData.get("fromAddr"))) {
					geocodeTarget += formData.get("fromAddr");
				}
				Geocoder geocoder = new Geocoder(this.getActivity());
				try {
					List<Address> addresses = geocoder.getFromLocationName(
					        geocodeTarget, 1);
					if (addresses != null && addresses.size() > 0) {
						formData.put("fromLat", String.valueOf(addresses
						        .get(0).getLatitude()));
						formData.put("fromLng", String.valueOf(addresses
						        .get(0).getLongitude()));
					}
				} catch (IOException e) {
				}
			}
		} else {
			String geocodeTarget = "";
			if (!StringUtil.isEmpty(formData.get("fromCity"))
			        && !formData.get("fromCity").equals("不限")) {
				String newFromCity[] = formData.get("fromCity").split(" ");
				geocodeTarget = newFromCity[newFromCity.length - 1];
			}
			if (!StringUtil.isEmpty(formData.get("fromAddr"))) {
				geocodeTarget += formData.get("fromAddr");
			}
			Geocoder geocoder = new Geocoder(this.getActivity());
			try {
				List<Address> addresses = geocoder.getFromLocationName(
				        geocodeTarget, 1);
				if (addresses != null && addresses.size() > 0) {
					formData.put("fromLat",
					        String.valueOf(addresses.get(0).getLatitude()));
					formData.put("fromLng",
					        String.valueOf(addresses.get(0).getLongitude()));
				}
			} catch (IOException e) {
			}
		}
		// The destination side repeats the origin logic for toCity and toAddr, writing toLat and
		// toLng.
		if (StringUtil.isEmpty(formData.get("toCity"))
		        || formData.get("toCity").equals("不限")) {
			if (StringUtil.isEmpty(formData.get("toAddr"))) {
			} else {
				String geocodeTarget = "";
				if (!StringUtil.isEmpty(formData.get("toCity"))
				        && !formData.get("toCity").equals("不限")) {
					String newToCity[] = formData.get("toCity").split(" ");
					geocodeTarget = newToCity[newToCity.length - 1];
				}
				if (!StringUtil.isEmpty(formData.get("toAddr"))) {
					geocodeTarget += formData.get("toAddr");
				}
				Geocoder geocoder = new Geocoder(this.getActivity());
				try {
					List<Address> addresses = geocoder.getFromLocationName(
					        geocodeTarget, 1);
					if (addresses != null && addresses.size() > 0) {
						formData.put("toLat", String.valueOf(addresses.get(0)
						        .getLatitude()));
						formData.put("toLng", String.valueOf(addresses.get(0)
						        .getLongitude()));
					}
				} catch (IOException e) {
				}
			}

		} else {
			String geocodeTarget = "";
			if (!StringUtil.isEmpty(formData.get("toCity"))
			        && !formData.get("toCity").equals("不限")) {
				String newToCity[] = formData.get("toCity").split(" ");
				geocodeTarget = newToCity[newToCity.length - 1];
			}
			if (!StringUtil.isEmpty(formData.get("toAddr"))) {
				geocodeTarget += formData.get("toAddr");
			}
			Geocoder geocoder = new Geocoder(this.getActivity());
			try {
				List<Address> addresses = geocoder.getFromLocationName(
				        geocodeTarget, 1);
				if (addresses != null && addresses.size() > 0) {
					formData.put("toLat",
					        String.valueOf(addresses.get(0).getLatitude()));
					formData.put("toLng",
					        String.valueOf(addresses.get(0).getLongitude()));
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Measures every item with unspecified size, adds 25 px per item, then adds the dividers
	 * between items; three 40 px items with a 2 px divider give 3 * (40 + 25) + 2 * 2 = 199 px.
	 */
	void fitListHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		if (listAdapter != null) {

			int numberOfItems = listAdapter.getCount();

			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				View item = listAdapter.getView(itemPos, null, listView);
				item.measure(0, 0);

				totalHeight += item.getMeasuredHeight() + 25;

			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
			        + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

			listView.setLayoutParams(params);
		}
	}

	/**
	 * Request parameters for the publish call. collectFormData replaces the map with a fresh one
	 * each time, and handleResult reads description from it after the request.
	 */
	private Map<String, String> formData = new HashMap<String, String>();

	/**
	 * Must run before PublishTask starts, since requestPublish posts this map as it stands.
	 * Numeric fields are turned into strings with String.valueOf, and limitCount is fixed at 1.
	 */
	final void collectFormData() {
		ReleaseGoodsActivity activity = (ReleaseGoodsActivity) getActivity();
		formData = new HashMap<String, String>();

		formData.put("description", activity.goodsInfo.description);
		formData.put("fromCity", activity.goodsInfo.origin);
		formData.put("fromAddr", activity.goodsInfo.originAddress);
		formData.put("toCity", activity.goodsInfo.destination);
		formData.put("toAddr", activity.goodsInfo.destinationAddress);
		formData.put("departureTimeStr", activity.goodsInfo.departureTime);
		formData.put("arrivalTimeStr", activity.goodsInfo.arrivalTime);
		formData.put("truckType",
		        String.valueOf(activity.goodsInfo.carTypeIndex));
		formData.put("truckLength",
		        String.valueOf(activity.goodsInfo.length));
		formData.put("loadLimit",
		        String.valueOf(activity.goodsInfo.weight));

		formData.put("limitCount", String.valueOf(1));
		// Coordinates default to "0" so they are always present even when geocodeAddresses finds
		// nothing.
		formData.put("fromLat", "0");
		formData.put("fromLng", "0");
		formData.put("toLat", "0");
		formData.put("toLng", "0");
	}

	/**
	 * Set true in onPreExecute and false in handleResult, so it marks a publish request in flight.
	 */
	boolean submitting = false;

	class PublishTask extends AsyncTask<Context, Integer, String> {
		Context context;

		/**
		 * Returns the response body only for HTTP 200; any other status gives null, which
		 * handleResult reports as a system error.
		 */
		private String requestPublish() throws Exception {
			geocodeAddresses();

			HttpURLConnection conn = (HttpURLConnection) HttpUtil.openPostConnection(
			        "https://freight.example/mvc/product_add_json", formData, null);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				return HttpUtil.readStream(in);
			}
			return null;
		}

		/**
		 * Takes the Context that is later used for toasts and the broadcast; any exception is
		 * logged and turned into a null result.
		 */
		protected String runInBackground(Context... params) {
			context = params[0];
			String text = null;
			try {
				text = requestPublish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return text;
		}

		/**
		 * Runs on the main thread after the request. It clears the in-flight state and syncs
		 * cookies, then branches on viewName: "not_login" logs out and opens LoginActivity,
		 * "success" broadcasts PublishNewPro with the description and closes the activity, and
		 * "err" shows errMsg. A missing key throws JSONException, which is only logged.
		 */
		protected void handleResult(String text) {
			submitting = false;
			dismissLoading();
			MyApplication.syncCookies();
			if (text != null) {
				try {
					JSONObject obj = new JSONObject(text);
					String viewName = obj.getString("viewName");
					if ("not_login".equals(viewName)) {
						LoginManager.logout(getActivity());
						Intent intent = new Intent(getActivity(),
						        LoginActivity.class);
						Toast.makeText(getActivity(), "请先登录！",
						        Toast.LENGTH_SHORT).show();
						getActivity().startActivity(intent);
						getActivity().finish();
					} else if ("success".equals(viewName)) {
						Toast.makeText(context, "发布完成!", Toast.LENGTH_SHORT)
						        .show();
						Intent intent = new Intent("PublishNewPro");
						intent.putExtra("GOODDESCRIPTION",
						        formData.get("description"));
						context.sendBroadcast(intent);
						getActivity().finish();
					} else if ("err".equals(viewName)) {
						String errorMessage = obj.getString("errMsg");
						Toast.makeText(context, errorMessage,
						        Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(text);
		}

		@Override
		protected void onPreExecute() {
			submitting = true;
			super.onPreExecute();
		}

		protected void reportProgress(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * The AsyncTask callbacks here just delegate to runInBackground, handleResult and
		 * reportProgress.
		 */
		@Override
		protected void onProgressUpdate(Integer[] values) {
			reportProgress(values);
		}

		@Override
		protected String doInBackground(Context[] params) {
			return runInBackground(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

	}

	/**
	 * If the shown time cannot be parsed, arrivalTime keeps the default of three hours from now,
	 * because that value is assigned before the parse that may throw.
	 */
	void saveForm(ReleaseGoodsActivity activity) {
		if (activity.goodsInfo == null) {
			activity.goodsInfo = new GoodsInfo();
		}
		GoodsInfo info = activity.goodsInfo;
		try {
			info.destinationAddress = addressEdit.getText().toString().trim();
			SimpleDateFormat shownFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Calendar c = Calendar.getInstance();
			c.add(Calendar.HOUR, 3);// 为默认的装货时间3h后
			info.arrivalTime = storedFormat.format(c.getTime());//将结果赋值给 arrivalTime;
			info.arrivalTime = storedFormat.format(shownFormat.parse(timeText.getText()
			        .toString()));
		} catch (Exception e) {
		}
	}

	/**
	 * Builds "province city district" from the last reverse-geocoded location and restores it into
	 * the spinners; with no location yet, nothing is restored.
	 */
	void locateCurrentCity() {
		MyApplication app = (MyApplication) getActivity().getApplication();
		ReverseGeoCodeResult.AddressComponent location = app.locationHelper
		        .getAddressComponent();
		if (location != null) {
			String city = location.city;
			if (StringUtil.isEmpty(city)) {
				city = "不限";
			}

			// Strips 市辖区 before normalizeCity sees the city, so an empty city becomes "不限" and
			// stays that way.
			if (city.endsWith("市辖区")) {
				city = city.substring(0, city.length() - "市辖区".length());
			}
			cityPickerHelper.restoreRegion(normalizeCity(location.province)
			        + " " + city + " " + normalizeCity(location.district));
		}
	}

	/**
	 * setDropDownWidth requires API 16, which the TargetApi annotation declares. All three
	 * drop-downs span the full screen width.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	void initViews() {
		addressEdit = (EditText) rootView
		        .findViewById(R.id.accept_goods_address_edit);
		nextButton = (TextView) rootView.findViewById(R.id.release_goods_two_next);
		timeText = (TextView) rootView.findViewById(R.id.selectTime);
		provinceSpinner = (Spinner) rootView
		        .findViewById(R.id.release_goods_country);
		citySpinner = (Spinner) rootView
		        .findViewById(R.id.release_goods_province);
		countySpinner = (Spinner) rootView
		        .findViewById(R.id.release_goods_county);
		selectList = (ListView) rootView.findViewById(R.id.selectToList);

		provinceSpinner.setDropDownWidth(DisplayUtil.getScreenWidth(getActivity()));
		citySpinner.setDropDownWidth(DisplayUtil.getScreenWidth(getActivity()));
		countySpinner.setDropDownWidth(DisplayUtil.getScreenWidth(getActivity()));

	}
}
