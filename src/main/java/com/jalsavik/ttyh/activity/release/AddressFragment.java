/*
 * Shows the second release step, working on the host ReleaseGoodsActivity's shared goodsInfo.
 * onCreateView looks up the views, attaches listeners and sets up three region spinners through a
 * RegionSpinnerHelper kept in selector. It then lists the stored origin parts. Finally
 * fillDefaults shows the stored departure time and restores a region. saveAddressInfo later writes
 * the remark and departure time back into goodsInfo.
 */
package com.jalsavik.ttyh.activity.release;

import android.annotation.TargetApi;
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

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.DisplayUtil;
import cn.solterio.util.StringUtil;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Release step two. It picks the origin region through three cascading spinners and takes an
 * address remark and a departure time, all stored in the activity's goodsInfo.
 */
public class AddressFragment extends Fragment {
    private View rootView;
    private Spinner provinceSpinner = null;
    private Spinner citySpinner = null;
    private Spinner countySpinner = null;
    private TextView nextButton;
    private EditText addressEdit;
    /**
     * Created by setupSpinners. fillDefaults and fillCurrentLocation call restoreRegion on it, so
     * setupSpinners must run before either of them.
     */
    RegionSpinnerHelper selector;
    TextView selectTimeView;
    ListView selectList;
    /**
     * Copied from goodsInfo.originParts in onCreateView. When it is empty and no origin is stored,
     * fillDefaults uses the device location instead.
     */
    String[] selectedItems;


    /**
     * The time is stored as yyyy-MM-dd HH:mm in goodsInfo.departureTime and shown as
     * yyyy年MM月dd日 HH:mm. A missing or unparsable value leaves the view text as it was.
     */
    private void fillDefaults() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ReleaseGoodsActivity) {
            ReleaseGoodsActivity releaseActivity = (ReleaseGoodsActivity) activity;
            if (releaseActivity.goodsInfo == null) {
                releaseActivity.goodsInfo = new GoodsInfo();
            }
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date data = simpleDateFormat.parse(releaseActivity.goodsInfo.departureTime);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                selectTimeView.setText(dateFormat.format(data));
            } catch (Exception ex) {
            }
            // A stored origin takes priority. Without one, the first listed origin part is used,
            // and with an empty list the region comes from the current location.
            if (releaseActivity.goodsInfo.origin == null) {
                if (selectedItems.length == 0) {
                    fillCurrentLocation();
                } else {
                    selector.restoreRegion(selectedItems[0]);
                }
            } else {
                selector.restoreRegion(releaseActivity.goodsInfo.origin);
            }
        }
    }

    private void setupSpinners() {
        // isOrigin marks this helper as the origin picker. Its goodsInfo is whatever object the
        // activity holds at this call, or null if it holds none yet.
        RegionSpinnerHelper helper = new RegionSpinnerHelper();
        helper.provinceSpinner = provinceSpinner;
        helper.citySpinner = citySpinner;
        helper.countySpinner = countySpinner;
        helper.isOrigin = true;

        FragmentActivity activity = getActivity();
        if (activity instanceof ReleaseGoodsActivity) {
            helper.goodsInfo = ((ReleaseGoodsActivity) activity).goodsInfo;
        }
        selector = helper;

        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.province_spinner, RegionDataProvider.getProvinces());
        provinceSpinner.setAdapter(provinceAdapter);
        int deviceWidth = DisplayUtil.getScreenWidth(getActivity());
        int deviceHeight = DisplayUtil.getScreenHeight(getActivity());

        // Each spinner gets a third of the width left after reserving 154/720 of it, and 60/1280
        // of the height. A 720x1280 screen gives (720 - 154) / 3 = 188 px by 60 px, with integer
        // division dropping remainders.
        provinceSpinner.setLayoutParams(new LinearLayout.LayoutParams(
                (deviceWidth - deviceWidth * 154 / 720) / 3,
                (deviceHeight * 60) / 1280));

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.city_spinner, new String[0]);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setLayoutParams(new LinearLayout.LayoutParams(
                (deviceWidth - deviceWidth * 154 / 720) / 3,
                (deviceHeight * 60) / 1280));

        ArrayAdapter<String> countyAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.county_spinner, new String[0]);
        countySpinner.setAdapter(countyAdapter);
        countySpinner.setLayoutParams(new LinearLayout.LayoutParams(
                (deviceWidth - deviceWidth * 154 / 720) / 3,
                (deviceHeight * 60) / 1280));

        // Position 0 is the first entry of the province adapter. This call runs before any
        // selection listener is attached.
        helper.loadCities(0);
        provinceSpinner.setOnItemSelectedListener(new ProvinceSpinnerListener(this, helper));
        citySpinner.setOnItemSelectedListener(new CitySpinnerListener(this, helper));
        countySpinner.setOnItemSelectedListener(new CountySpinnerListener(this, helper));
    }

    /**
     * An empty name becomes 不限. Names longer than two characters lose one trailing 省, 市 or 市辖区:
     * 广东省 gives 广东 and 北京市辖区 gives 北京, while 西湖区 and the two-character 上海 stay unchanged.
     */
    String normalizeRegion(String s) {
        if (StringUtil.isEmpty(s)) {
            s = "不限";
        } else if (s.length() > 2) {
            s = s.replaceAll("(.*?)(?:省|市|市辖区)$", "$1");
        }
        return s;
    }

    /**
     * Builds a space-separated province, city and district string from the application's located
     * address and restores it. When there is no address component, nothing changes.
     */
    void fillCurrentLocation() {
        ReverseGeoCodeResult.AddressComponent addrComponent = ((MyApplication) getActivity().getApplication())
                .locationHelper.getAddressComponent();
        if (addrComponent != null) {
            String city = addrComponent.city;
            if (StringUtil.isEmpty(city)) {
                city = "不限";
            }
            // Only a trailing 市辖区 is dropped from the city, so 杭州市 keeps its suffix, unlike the
            // province and district, which go through normalizeRegion.
            if (city.endsWith("市辖区")) {
                city = city.substring(0, city.length() - 3);
            }
            // For example, 浙江省, 杭州市 and 西湖区 become "浙江 杭州市 西湖区".
            selector.restoreRegion(normalizeRegion(addrComponent.province) + " " + city + " " + normalizeRegion(addrComponent.district));
        }
    }

    /**
     * Sizes the list to show every row. Each row's measured height plus 25 px is added up, plus
     * one divider between each pair of neighbouring rows. Three 40 px rows with 1 px dividers give
     * 3 × 65 + 2 = 197 px. A list with no adapter keeps its height.
     */
    void setListViewHeight(ListView select) {
        ListAdapter listAdapter = select.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, select);
                // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so each row reports
                // its natural size.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight() + 25;
            }
            ViewGroup.LayoutParams params = select.getLayoutParams();
            params.height = totalHeight + (select.getDividerHeight() * (listAdapter.getCount() - 1));
            select.setLayoutParams(params);
        }
    }

    /**
     * Creates goodsInfo if the host has none, then writes the trimmed address remark and the
     * departure time. Exceptions are swallowed, which keeps whatever was written before them.
     */
    void saveAddressInfo(ReleaseGoodsActivity activity) {
        if (activity.goodsInfo == null) {
            activity.goodsInfo = new GoodsInfo();
        }
        GoodsInfo goodsInfo = activity.goodsInfo;
        try {
            goodsInfo.originAddress = addressEdit.getText().toString().trim();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar calendar = Calendar.getInstance();
            // The fallback is one hour from now, so at 14:20 it holds 15:20. It remains only if
            // the shown time cannot be parsed.
            calendar.add(Calendar.HOUR, 1);
            goodsInfo.departureTime = dateFormat.format(calendar.getTime());
            // The view text must match yyyy年MM月dd日 HH:mm. Text in any other form throws here,
            // leaving the fallback in place.
            Date data = simpleDateFormat.parse(selectTimeView.getText().toString());
            goodsInfo.departureTime = dateFormat.format(data);
        } catch (Exception ex) {
        }
    }

    /**
     * Spinner.setDropDownWidth exists from API 16, which this annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void initViews() {
        addressEdit = (EditText) rootView.findViewById(R.id.send_goods_address);
        nextButton = (TextView) rootView.findViewById(R.id.release_goods_two_next);
        selectTimeView = (TextView) rootView.findViewById(R.id.selectTime);
        provinceSpinner = (Spinner) rootView.findViewById(R.id.release_goods_country);
        citySpinner = (Spinner) rootView.findViewById(R.id.release_goods_province);
        countySpinner = (Spinner) rootView.findViewById(R.id.release_goods_county);
        selectList = (ListView) rootView.findViewById(R.id.selectFromList);

        provinceSpinner.setDropDownWidth(DisplayUtil.getScreenWidth(getActivity()));
        citySpinner.setDropDownWidth(DisplayUtil.getScreenWidth(getActivity()));
        countySpinner.setDropDownWidth(DisplayUtil.getScreenWidth(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vp_release_goods_two, null);
        initViews();
        // The views must be looked up before listeners are attached and before setupSpinners reads
        // the spinner fields.
        nextButton.setOnClickListener(new AddressNextClickListener(this));
        selectTimeView.setOnClickListener(new DepartureTimeClickListener(this));
        setupSpinners();
        // If the host is not a ReleaseGoodsActivity, this cast throws ClassCastException.
        ReleaseGoodsActivity activity = (ReleaseGoodsActivity) getActivity();

        // Copies the stored origin parts for the list and the fallback in fillDefaults.
        // goodsInfo must already be non-null here.
        selectedItems = new String[activity.goodsInfo.originParts.size()];
        for (int i = 0; i < activity.goodsInfo.originParts.size(); i++) {
            selectedItems[i] = activity.goodsInfo.originParts.get(i);
        }
        selectList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.filter_list_item, selectedItems));
        // Runs after the adapter is set, because the height is measured from the adapter's rows.
        setListViewHeight(selectList);
        selectList.setOnItemClickListener(new ReleaseItemClickListener(this));

        // Runs last because it needs selector from setupSpinners and the filled selectedItems.
        fillDefaults();
        return rootView;
    }

    /**
     * MobclickAgent page timing is keyed by the class's simple name. This onPageEnd pairs with the
     * onPageStart in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AddressFragment.this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AddressFragment.this.getClass().getSimpleName());
    }
}
