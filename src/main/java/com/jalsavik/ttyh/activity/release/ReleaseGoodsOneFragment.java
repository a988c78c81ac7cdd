/*
 * First step of a goods release: a form where the user types a free-text goods description and
 * sets weight, length and car type. parseGoodsText pulls a tonnage, a length and a truck type out
 * of the description and fills the other fields with them. saveToActivity copies the form into the
 * activity's shared GoodsInfo and splits the description into origin and destination parts.
 * onCreateView binds the views, shows any stored car type and attaches the description, focus,
 * next and car type listeners. bindViews must run before anything that reads the fields.
 */
package com.jalsavik.ttyh.activity.release;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solterio.R;

import cn.solterio.common.AppConstants;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReleaseGoodsOneFragment extends Fragment {

    private TextView nextButton;
    private LinearLayout carTypeLayout;
    private View rootView;

    EditText lengthEdit;
    EditText weightEdit;
    EditText goodsEdit;

    TextView carTypeText;

    /**
     * Display names in dialog order. carTypeIndex and the text's tag hold position plus 1, so
     * value 1 is the first entry.
     */
    final String[] carTypes = new String[]{"短途小货", "普卡", "平板", "高栏", "箱式", "集装箱", "全封闭", "特种", "危险", "自卸", "冷藏", "保温", "砂石", "其他"};

    /**
     * Shows the activity's stored car type, if there is one. It only acts when hosted by
     * ReleaseGoodsActivity, and it creates the GoodsInfo if that is missing.
     */
    private void refreshCarType() {
        FragmentActivity activity = ReleaseGoodsOneFragment.this.getActivity();
        if (!(activity instanceof ReleaseGoodsActivity)) {
            return;
        }

        ReleaseGoodsActivity releaseGoodsActivity = (ReleaseGoodsActivity) activity;
        if (releaseGoodsActivity.goodsInfo == null) {
            releaseGoodsActivity.goodsInfo = new GoodsInfo();
        }

        // Tag 0 is the no-type default that saveToActivity reads back when nothing is chosen.
        carTypeText.setTag(0);
        if (releaseGoodsActivity.goodsInfo.carTypeIndex > 0) {
            carTypeText.setTag(releaseGoodsActivity.goodsInfo.carTypeIndex);
            carTypeText.setText(carTypes[releaseGoodsActivity.goodsInfo.carTypeIndex - 1]);
        }

    }

    void bindViews() {
        nextButton = (TextView) rootView
                .findViewById(R.id.release_goods_one_next);
        goodsEdit = (EditText) rootView.findViewById(R.id.goods_information_edit);
        carTypeLayout = (LinearLayout) rootView.findViewById(R.id.car_type_ly);
        carTypeText = (TextView) rootView.findViewById(R.id.carType);
        weightEdit = (EditText) rootView.findViewById(R.id.carWeight);
        lengthEdit = (EditText) rootView.findViewById(R.id.carLength);
    }

    /**
     * Copies the form into the activity's GoodsInfo, creating it if needed, and rebuilds the
     * origin and destination parts from the description.
     */
    void saveToActivity(ReleaseGoodsActivity activity) {

        if (activity.goodsInfo == null) {
            activity.goodsInfo = new GoodsInfo();
        }
        GoodsInfo goodsInfo = activity.goodsInfo;
        goodsInfo.description = goodsEdit.getText().toString().trim();
        // Writes the trimmed text back so the field shows exactly what was stored.
        goodsEdit.setText(goodsInfo.description);
        // Each field is parsed on its own, so a blank weight keeps only the weight's earlier value
        // and length and car type are still saved.
        try {
            goodsInfo.weight = Float.parseFloat(weightEdit
                    .getText().toString().trim());
        } catch (Exception e) {
        }
        try {
            goodsInfo.length = Float.parseFloat
                    (lengthEdit.getText().toString().trim());
        } catch (Exception e) {
        }
        try {
            // The tag is set as an Integer by this fragment and by CarTypeSelectListener, so
            // toString parses back to the 1-based index.
            goodsInfo.carTypeIndex = Integer.parseInt(carTypeText.getTag().toString());
        } catch (Exception e) {

        }

        if (activity.goodsInfo.originParts == null) {
            activity.goodsInfo.originParts = new ArrayList<String>();
        }
        // Both part lists are cleared on each save so repeated saves don't pile up entries.
        activity.goodsInfo.originParts.clear();

        if (activity.goodsInfo.destinationParts == null) {
            activity.goodsInfo.destinationParts = new ArrayList<String>();
        }
        activity.goodsInfo.destinationParts.clear();

        String input = goodsInfo.description;

        // Split the text at the first separator word into origin and destination
        String pattern = ".*?(?:到|卸货地|送|去|回|发|至|往|→|》|…|···|~|～|=|-|—|一)";
        String origin = "";
        String destination = "";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(input);

        if (m.find()) {
            origin = m.group();

            if (input.length() > origin.length()) {
                destination = input.substring(origin.length());
            }

        } else {
            // With no separator the whole text becomes the origin and destination stays empty, so
            // no destination parts are added.
            origin = input;
        }


        origin = origin.trim();
        destination = destination.trim();

        RegionDataProvider.addParts(activity.goodsInfo.originParts, origin);

        if (destination.length() > 0) {
            RegionDataProvider.addParts(activity.goodsInfo.destinationParts, destination);
        }

    }

    /**
     * Scans the description for the first weight, length and truck type it recognises and pushes
     * them into the form fields. Each fallback pattern runs only when the one before it gave 0.
     */
    final void parseGoodsText() {
        String goodsEditText = goodsEdit.getText().toString().trim();

        // Tonnes come first: up to 5 digits, then up to 4 optional decimals, then T, t or 吨. For
        // example, "12.5吨" gives 12.5.
        String pattern = "[0-9]{1,5}(\\.[0-9]{1,4})?(T|t|吨)";
        Pattern r = Pattern.compile(pattern);

        float weight = 0;
        Matcher m = r.matcher(goodsEditText);

        if (m.find()) {
            String matched = m.group();
            if (matched != null) {
                //去掉数字以外多余的字符串
                matched = matched.replaceAll("T|t|吨", "");
                weight = Float.parseFloat(matched);
            }
        }

        if (weight == 0) {
            // Kilograms are tried only if no tonnage was found and are converted to tonnes, so
            // "800kg" gives 0.8.
            pattern = "[0-9]{1,5}(\\.[0-9]{1,4})?(kg|KG|公斤|千克)";
            r = Pattern.compile(pattern);

            m = r.matcher(goodsEditText);

            if (m.find()) {
                String matched = m.group();
                if (matched != null) {
                    matched = matched.replaceAll("kg|KG|公斤|千克", "");
                    weight = Float.parseFloat(matched) / 1000;
                }
            }
        }

        // A found weight overwrites the field. A 0 result is written only into an empty field, as
        // "0.0", which WeightFocusListener clears on a focus change.
        if (weight > 0 || weightEdit.getText().toString().isEmpty()) {
            weightEdit.setText(Float.toString(weight));
        }

        // Lengths that use the unit as the decimal point, e.g. "9米6" becomes "9.6" and length 9.6.
        pattern = "[0-9]{1,5}(m|M|米)[0-9]{1,4}";
        r = Pattern.compile(pattern);
        m = r.matcher(goodsEditText);

        float length = 0;
        if (m.find()) {
            String matched = m.group();
            if (matched != null) {
                matched = matched.replaceAll("m|M|米", ".");
                length = Float.parseFloat(matched);
            }
        }

        if (length == 0) {
            // Otherwise it takes a number followed by a unit or a truck type word, e.g. "13平板"
            // gives 13.
            pattern = "[0-9]{1,5}(\\.[0-9]{1,4})?(m|M|米|平板|高栏|箱车|厢车|半挂|飞翼|冷藏|保温|开顶|高低板)";
            r = Pattern.compile(pattern);

            m = r.matcher(goodsEditText);

            if (m.find()) {
                String matched = m.group();
                if (matched != null) {
                    matched = matched.replaceAll("m|M|米|平板|高栏|箱车|厢车|半挂|飞翼|冷藏|保温|开顶|高低板", "");
                    length = Float.parseFloat(matched);
                }
            }
        }

        // Same rule as weight: 0 is written only into an empty field.
        if (length > 0 || lengthEdit.getText().toString().isEmpty()) {
            lengthEdit.setText(Float.toString(length));
        }

        // The first truck type word sets carType, a 1-based position in AppConstants.vehicleTypes.
        // For example, "高栏" gives 4 and "冷藏" gives 11.
        pattern = "(大板|平板|高栏|箱车|厢车|半挂|飞翼|冷藏|保温|开顶|高低板)";
        r = Pattern.compile(pattern);

        int carType = 0;
        m = r.matcher(goodsEditText);

        if (m.find()) {
            String matched = m.group();
            if (matched != null) {
                if (matched.equals("平板") || matched.equals("高低板") || matched.equals("大板")) {
                    carType = 3;
                }
                if (matched.equals("高栏")) {
                    carType = 4;
                }
                if (matched.equals("箱车") || matched.equals("厢车") || matched.equals("飞翼") || matched.equals("开顶")) {
                    carType = 5;
                }
                if (matched.equals("冷藏")) {
                    carType = 11;
                }
                if (matched.equals("保温")) {
                    carType = 12;
                }
                if (matched.equals("半挂")) {
                    carType = 6;
                }

            }
        }

        // Without a recognised word, the current car type and tag stay as they are.
        if (carType > 0) {
            carTypeText.setText(AppConstants.vehicleTypes[carType - 1]);
            carTypeText.setTag(carType);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        rootView = inflater.inflate(
                R.layout.vp_release_goods_one,
                null);

        bindViews();

        // Must come after bindViews because it writes carTypeText.
        refreshCarType();

        lengthEdit.setOnFocusChangeListener(new LengthFocusListener(this));

        weightEdit.setOnFocusChangeListener(new WeightFocusListener(this));

        goodsEdit.addTextChangedListener(new GoodsTextWatcher(this));

        nextButton.setOnClickListener(new GoodsNextClickListener(this));

        carTypeLayout.setOnClickListener(new CarTypeClickListener(this));

        return rootView;

    }

    @Override
    public void onPause() {
        super.onPause();
        // The onPageStart and onPageEnd calls pair up and use the class name as the analytics page
        // name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());

    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
}
