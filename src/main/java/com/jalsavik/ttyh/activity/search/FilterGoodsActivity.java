/*
 * Goods filter screen that combines the same three truck-attribute grids as the car filter with
 * origin and destination pickers. Each picker is a text field with a suggestion popup plus three
 * cascading region spinners driven by a RegionSpinnerHelper. onCreate binds the views, adopts the
 * list kept statically by SelectGoodsActivity and wires both helpers to one shared GoodsInfo. It
 * then restores origin and destination from entry 3 of that list, or presets both from the
 * device's current location when there is no entry 3. Finally it fills the grid label arrays and
 * restores the saved ticks; reset, back, clear and confirm actions go to listener classes that
 * receive this activity.
 */
package com.jalsavik.ttyh.activity.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.DisplayUtil;
import cn.solterio.util.StringUtil;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalsavik.ttyh.activity.release.GoodsInfo;
import com.jalsavik.ttyh.activity.release.RegionDataProvider;
import com.jalsavik.ttyh.activity.release.RegionSpinnerHelper;
import com.jalsavik.ttyh.adapter.FilterAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterGoodsActivity extends Activity {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void bindViews() {
        // Screen size is cached here because initFromSpinners and initToSpinners, which run later
        // in onCreate, size the spinners from it.
        screenWidth = DisplayUtil.getScreenWidth(FilterGoodsActivity.this);
        screenHeight = DisplayUtil.getScreenHeight(FilterGoodsActivity.this);
        Button resetButton = (Button) findViewById(R.id.reset);
        resetButton.setOnClickListener(new FilterGoodsResetClickListener(this));

        Button back = (Button) findViewById(R.id.cancel);
        back.setOnClickListener(new FilterGoodsBackClickListener(this));
        RelativeLayout screen = (RelativeLayout) findViewById(R.id.screen);
        screen.setOnTouchListener(new FilterGoodsTouchListener(this));
        initStartPopup();
        startAddressEdit = (EditText) findViewById(R.id.start_address_edit);
        startAddressEdit.addTextChangedListener(new StartAddressWatcher(this));
        fromProvinceSpinner = (Spinner) findViewById(R.id.release_goods_country_from
        );
        fromCitySpinner = (Spinner) findViewById(R.id.release_goods_province_from);
        fromCountySpinner = (Spinner) findViewById(R.id.release_goods_county_from
        );
        // Drop-down lists span the full screen width, regardless of the spinner's own narrow
        // width.
        fromProvinceSpinner.setDropDownWidth(DisplayUtil.getScreenWidth(this));
        fromCitySpinner.setDropDownWidth(DisplayUtil.getScreenWidth(this));
        fromCountySpinner.setDropDownWidth(DisplayUtil.getScreenWidth(this));
        initEndPopup();
        endAddressEdit = (EditText) findViewById(R.id.end_address_edit);
        endAddressEdit.addTextChangedListener(new EndAddressWatcher(this));
        toProvinceSpinner = (Spinner) findViewById(R.id.release_goods_country_to
        );
        toCitySpinner = (Spinner) findViewById(R.id.release_goods_province_to
        );
        toCountySpinner = (Spinner) findViewById(R.id.release_goods_county_to
        );
        toProvinceSpinner.setDropDownWidth(DisplayUtil.getScreenWidth(this));
        toCitySpinner.setDropDownWidth(DisplayUtil.getScreenWidth(this));
        toCountySpinner.setDropDownWidth(DisplayUtil.getScreenWidth(this));
        LinearLayout completeFilter = (LinearLayout) findViewById(R.id.completeFilter_ly);
        completeFilter.setOnClickListener(new CompleteFilterListener(this));
        fromClearButton = (ImageView) findViewById(R.id.fromClearBtn);
        fromClearButton.setOnClickListener(new FromClearListener(this));
        toClearButton = (ImageView) findViewById(R.id.toClearBtn);
        toClearButton.setOnClickListener(new ToClearListener(this));
    }

    /**
     * Builds the origin suggestion window from the shared popup layout; its list gets rows later
     * in showStartPopup.
     */
    private void initStartPopup() {

        LayoutInflater mLayoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View startPopupView = mLayoutInflater.inflate(
                R.layout.task_detail_popupwindow, null);
        startPopupList = (ListView) startPopupView
                .findViewById(R.id.lv_popup_list);
        startPopup = new PopupWindow(startPopupView);
        startPopup.setFocusable(true);
        // The background drawable together with outside-touchable lets a tap outside the window
        // dismiss it.
        startPopup.setBackgroundDrawable(new BitmapDrawable());
        startPopup.setOutsideTouchable(true);
    }

    /**
     * Origin wiring: fromProvinceSpinner is the helper's provinceSpinner, fromCitySpinner its
     * citySpinner, fromCountySpinner its countySpinner. Both helpers share addressInfo and differ
     * by isOrigin.
     */
    private void initFromSpinners() {
        // The local helper is also stored in the field so that onCreate and fillCurrentLocation
        // can reach it later.
        RegionSpinnerHelper fromRegionHelper = new RegionSpinnerHelper();
        fromRegionHelper.provinceSpinner = fromProvinceSpinner;
        fromRegionHelper.citySpinner = fromCitySpinner;
        fromRegionHelper.countySpinner = fromCountySpinner;
        fromRegionHelper.isOrigin = true;
        fromRegionHelper.goodsInfo = addressInfo;
        this.fromRegionHelper = fromRegionHelper;
        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
                R.layout.province_spinner, RegionDataProvider.getProvinces());
        fromProvinceSpinner.setAdapter(provinceAdapter);
        // Width reserves 220/720 of the screen and splits the rest over three spinners; height is
        // 60/1280 of the screen. In integer math, a 720x1280 screen gives (720-220)/3 = 166 by 60
        // px, and a 1080x1920 screen gives (1080-330)/3 = 250 by 90 px.
        fromProvinceSpinner.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - screenWidth * 220 / 720) / 3, screenHeight * 60 / 1280));
        // City and county spinners start with empty adapters until the helper fills them.
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,
                R.layout.city_spinner, new String[]{});
        fromCitySpinner.setAdapter(cityAdapter);
        fromCitySpinner.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - screenWidth * 220 / 720) / 3, screenHeight * 60 / 1280));
        ArrayAdapter<String> countyAdapter = new ArrayAdapter<String>(this,
                R.layout.county_spinner, new String[]{});
        fromCountySpinner.setAdapter(countyAdapter);
        fromCountySpinner.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - screenWidth * 220 / 720) / 3, screenHeight * 60 / 1280));
        // Loads cities for province position 0 before the selection listeners are attached.
        fromRegionHelper.loadCities(0);
        fromProvinceSpinner.setOnItemSelectedListener(new FromProvinceSelectListener(this, fromRegionHelper));
        fromCitySpinner.setOnItemSelectedListener(new FromCitySelectListener(this, fromRegionHelper));
        fromCountySpinner.setOnItemSelectedListener(new FromCountySelectListener(this, fromRegionHelper));
    }

    /**
     * Mirror of initFromSpinners for the destination, with isOrigin false and the same shared
     * addressInfo.
     */
    private void initToSpinners() {
        RegionSpinnerHelper toRegionHelper = new RegionSpinnerHelper();
        toRegionHelper.provinceSpinner = toProvinceSpinner;
        toRegionHelper.citySpinner = toCitySpinner;
        toRegionHelper.countySpinner = toCountySpinner;
        toRegionHelper.isOrigin = false;
        toRegionHelper.goodsInfo = addressInfo;
        this.toRegionHelper = toRegionHelper;
        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
                R.layout.province_spinner, RegionDataProvider.getProvinces());
        toProvinceSpinner.setAdapter(provinceAdapter);
        toProvinceSpinner.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - screenWidth * 220 / 720) / 3, screenHeight * 60 / 1280));
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,
                R.layout.city_spinner, new String[]{});
        toCitySpinner.setAdapter(cityAdapter);
        toCitySpinner.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - screenWidth * 220 / 720) / 3, screenHeight * 60 / 1280));
        ArrayAdapter<String> countyAdapter = new ArrayAdapter<String>(this,
                R.layout.county_spinner, new String[]{});
        toCountySpinner.setAdapter(countyAdapter);
        toCountySpinner.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - screenWidth * 220 / 720) / 3, screenHeight * 60 / 1280));
        toRegionHelper.loadCities(0);
        toProvinceSpinner.setOnItemSelectedListener(new ToProvinceSelectListener(this, toRegionHelper));
        toCitySpinner.setOnItemSelectedListener(new ToCitySelectListener(this, toRegionHelper));
        toCountySpinner.setOnItemSelectedListener(new ToCountySelectListener(this, toRegionHelper));
    }
    
    /**
     * Same construction as initStartPopup, for the destination field.
     */
    private void initEndPopup() {

        LayoutInflater mLayoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View endPopupView = mLayoutInflater.inflate(
                R.layout.task_detail_popupwindow, null);
        endPopupList = (ListView) endPopupView
                .findViewById(R.id.lv_popup_list);
        endPopup = new PopupWindow(endPopupView);
        endPopup.setFocusable(true);
        endPopup.setBackgroundDrawable(new BitmapDrawable());
        endPopup.setOutsideTouchable(true);
    }
    
    /**
     * Rebinds the origin list to startPopupData, showing each map's "item" value in tv_list_item,
     * and sizes the window; it makes no show call. startPopupData must be assigned before this
     * runs.
     */
    final void showStartPopup() {
        SimpleAdapter adapter = new SimpleAdapter(this, startPopupData,
                R.layout.list_item_popupwindow, new String[]{"item"},
                new int[]{R.id.tv_list_item});
        startPopupList.setAdapter(adapter);
        startPopupList.measure(0, 0);
        startPopup.setWidth(DisplayUtil.getScreenWidth(this));
        // The height counts at most three rows, computed as rows + rowHeight*rows + 1. With 5
        // entries and an 80 px row this gives 3 + 240 + 1 = 244 px.
        int itemCount = startPopupData.size() > 3 ? 3 : startPopupData.size();
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.px_to_dip_80);
        startPopup.setHeight(itemCount + itemHeight * itemCount + 1);
    }

    /**
     * Same as showStartPopup, using endPopupData and the destination window.
     */
    final void showEndPopup() {
        SimpleAdapter adapter = new SimpleAdapter(this, endPopupData,
                R.layout.list_item_popupwindow, new String[]{"item"},
                new int[]{R.id.tv_list_item});
        endPopupList.setAdapter(adapter);
        endPopupList.measure(0, 0);
        endPopup.setWidth(DisplayUtil.getScreenWidth(this));
        int itemCount = endPopupData.size() > 3 ? 3 : endPopupData.size();
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.px_to_dip_80);
        endPopup.setHeight(itemCount + itemHeight * itemCount + 1);
    }
    
    /**
     * An empty name becomes the placeholder "不限". Names longer than two characters lose one
     * trailing 省, 市 or 市辖区, so "广东省" becomes "广东" and "北京市" becomes "北京". Two-character names pass
     * through unchanged.
     */
    String trimRegionName(String name) {
        if (StringUtil.isEmpty(name)) {
            name = "不限";
        } else if (name.length() > 2) {
            // The lazy group anchored by $ strips only a suffix at the very end, so a 市 elsewhere
            // in the name stays.
            name = name.replaceAll("(.*?)(?:省|市|市辖区)$", "$1");
        }
        return name;
    }

    /**
     * Does nothing while the location helper has no address. Otherwise both helpers receive the
     * same space-separated "province city district" string, so the helpers built in
     * initFromSpinners and initToSpinners must already exist.
     */
    void fillCurrentLocation() {
        MyApplication app = (MyApplication) getApplication();
        ReverseGeoCodeResult.AddressComponent location = app.locationHelper.getAddressComponent();
        String city;
        if (location != null) {
            city = location.city;
            if (StringUtil.isEmpty(city)) {
                city = "不限";
            }
            // The city skips trimRegionName, so only a trailing 市辖区 is cut. For example, "广东省",
            // "深圳市" and "南山区" give "广东 深圳市 南山区".
            if (city.endsWith("市辖区")) {
                city = city.substring(0, city.length() - 3);
            }
            fromRegionHelper.restoreRegion(trimRegionName(location.province) + " " + city + " " +
                    trimRegionName(location.district));
            toRegionHelper.restoreRegion(trimRegionName(location.province) + " " + city + " " +
                trimRegionName(location.district));
        }
    }

    /**
     * Creates fresh adapters over the shared selection maps; the grids must already be looked up,
     * which onCreate does just before restoreSelections.
     */
    void updateCarAdapters() {
        carShapeGrid.setAdapter(new FilterAdapter(this, shapeSelection, carShapes));
        carWeightGrid.setAdapter(new FilterAdapter(this, weightSelection, carWeights));
        carLengthGrid.setAdapter(new FilterAdapter(this, lengthSelection, carLengths));
    }

    /**
     * Unticks every label, empties both address fields and moves both province spinners back to
     * position 0; selectedFilters is not written here.
     */
    void resetFilters() {
        for (String shape : carShapes) {
            shapeSelection.put(shape, false);
        }
        for (String weight : carWeights) {
            weightSelection.put(weight, false);
        }
        for (String length : carLengths) {
            lengthSelection.put(length, false);
        }
        updateCarAdapters();
        startAddressEdit.setText("");
        endAddressEdit.setText("");
        fromProvinceSpinner.setSelection(0);
        toProvinceSpinner.setSelection(0);
    }

    /**
     * Shared by both region helpers; onCreate may replace it with the saved object, which is why
     * the helper references are reassigned there as well.
     */
    GoodsInfo addressInfo = new GoodsInfo();
    /**
     * Uses the same rule as the car filter: a label is ticked only when the saved map at index 0,
     * 1 or 2 exists and holds that key; stored values must be non-null for unboxing.
     */
    @SuppressWarnings("unchecked")
	void restoreSelections() {
        final HashMap<String, Boolean> shapeItem = selectedFilters.size() > 0 ? (HashMap<String, Boolean>) selectedFilters
                .get(0) : null;
        final HashMap<String, Boolean> weightItem = selectedFilters.size() > 1 ? (HashMap<String, Boolean>) selectedFilters
                .get(1) : null;
        final HashMap<String, Boolean> lengthItem = selectedFilters.size() > 2 ? (HashMap<String, Boolean>) selectedFilters
                .get(2) : null;
        for (String key : carShapes) {
            boolean value = false;
            if (shapeItem != null && shapeItem.containsKey(key)) {
                value = shapeItem.get(key);
            }
            shapeSelection.put(key, value);
        }
        for (String key : carWeights) {
            boolean value = false;
            if (weightItem != null && weightItem.containsKey(key)) {
                value = weightItem.get(key);
            }
            weightSelection.put(key, value);
        }
        for (String key : carLengths) {
            boolean value = false;
            if (lengthItem != null && lengthItem.containsKey(key)) {
                value = lengthItem.get(key);
            }
            lengthSelection.put(key, value);
        }
        updateCarAdapters();
    }

    /**
     * Set by initFromSpinners and initToSpinners and null before them, which is why onCreate calls
     * fillCurrentLocation only after both have run.
     */
    RegionSpinnerHelper fromRegionHelper;
    RegionSpinnerHelper toRegionHelper;

    @SuppressWarnings("unchecked")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_good);
        bindViews();
        // Stays an empty list unless SelectGoodsActivity holds one, in which case this is that
        // same list object.
        selectedFilters = new ArrayList();
        if (SelectGoodsActivity.selectedFilters != null) {
            selectedFilters = SelectGoodsActivity.selectedFilters;
        }

        initFromSpinners();
        initToSpinners();
        // The default object gets empty part lists; if a saved GoodsInfo exists, it replaces this
        // object entirely.
        addressInfo.originParts = new ArrayList<>();
        addressInfo.destinationParts = new ArrayList<>();
        // Index 3 exists only when a GoodsInfo was saved after the three grid maps. Both helpers
        // are repointed to it, otherwise they would keep editing the discarded default object.
        // Origin and destination are each restored only when non-null.
        if (selectedFilters.size() > 3) {
            addressInfo = (GoodsInfo) selectedFilters.get(3);
            fromRegionHelper.goodsInfo = addressInfo;
            toRegionHelper.goodsInfo = addressInfo;
            if (addressInfo.origin != null) {
                fromRegionHelper.restoreRegion(addressInfo.origin);
            }
            if (addressInfo.destination != null) {
                toRegionHelper.restoreRegion(addressInfo.destination);
            }
        } else {
            // With no saved addresses, both pickers start at the current location.
            fillCurrentLocation();
        }
        chosenFilters = new ArrayList();
        carShapes = new String[]{"短途小货", "普卡", "平板", "高栏", "箱式", "集装箱",
                "全封闭", "特种", "危险", "自卸", "冷藏", "保温", "砂石", "其他"};
        carWeights = new String[]{"0-5吨", "5-10吨", "10-20吨", "20-30吨",
                "30-40吨", "40-50吨", "50吨以上", "其他"};
        carLengths = new String[]{"0-5米", "5-10米", "10-15米", "15米以上",
                "其他"};
        // The grids are looked up here rather than in bindViews, and this must come before
        // restoreSelections, whose updateCarAdapters sets their adapters.
        carShapeGrid = (GridView) findViewById(R.id.filter_gride_carshape);
        carShapeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        carWeightGrid = (GridView) findViewById(R.id.filter_gride_carweight);
        carWeightGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        carLengthGrid = (GridView) findViewById(R.id.filter_gride_carlenght);
        carLengthGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        restoreSelections();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call so Umeng analytics can track the page session.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private final int columnCount = 3;
    List chosenFilters;

    ListView startPopupList;

    ListView endPopupList;

    /**
     * Has no initial value; it must be assigned before showStartPopup builds its adapter from it.
     */
    List<Map<String, Object>> startPopupData;

    List<Map<String, Object>> endPopupData;

    private int screenWidth;
    private int screenHeight;

    // 筛选项
    private GridView carShapeGrid;
    private GridView carWeightGrid;
    private GridView carLengthGrid;
    private String[] carShapes;
    private String[] carWeights;
    private String[] carLengths;
    EditText startAddressEdit;
    EditText endAddressEdit;
    /**
     * Index 0 holds the body-type map, 1 the tonnage map, 2 the length map and 3 an optional
     * GoodsInfo with origin and destination.
     */
    private List selectedFilters;
    final HashMap<String, Boolean> shapeSelection = new HashMap<String, Boolean>();
    final HashMap<String, Boolean> lengthSelection = new HashMap<String, Boolean>();
    final HashMap<String, Boolean> weightSelection = new HashMap<String, Boolean>();
    Spinner toProvinceSpinner;
    Spinner toCitySpinner;
    Spinner toCountySpinner;

    Spinner fromProvinceSpinner = null;
    Spinner fromCitySpinner = null;
    Spinner fromCountySpinner = null;

    private ImageView fromClearButton;
    private ImageView toClearButton;

    PopupWindow startPopup;
    PopupWindow endPopup;

}
