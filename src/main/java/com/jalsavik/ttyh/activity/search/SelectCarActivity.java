/*
 * Car search screen that binds the header views, builds a sort-order popup from five labels and
 * hosts a SelectCarFragment in the layout container. Filter choices live in a static list that the
 * car filter screen reads and writes. When a result with request code 1 arrives with data, the
 * fragment reruns its search with the text field and current sort index, and the filter icon is
 * refreshed from that list. onCreate fixes the setup order: views, order items, popup, click
 * listeners, icon, then fragment.
 */
package com.jalsavik.ttyh.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.util.DisplayUtil;

import com.jalsavik.ttyh.util.FragmentUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索找车界面
 */
public class SelectCarActivity extends FragmentActivity {
    private LinearLayout filterLayout;

    void bindViews() {
        filterText = (TextView) findViewById(R.id.fliterTv);
        filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        orderLayout = (LinearLayout) findViewById(R.id.orderLayout);
        searchEdit = (EditText) findViewById(R.id.editText);
        searchButton = (ImageView) findViewById(R.id.searchBtn);
        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        backButton = (ImageView) findViewById(R.id.backBtn);
        filterIcon = (ImageView) findViewById(R.id.filterImage);
    }

    SelectCarFragment carFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with non-null data triggers a new search; any other result leaves
        // the list and icon as they are.
        if (requestCode == 1 && data != null) {
            carFragment.applySearch(searchEdit, selectedIndex);
            updateFilterIcon();
        }
    }

    void bindClickListeners() {
        filterLayout.setOnClickListener(new FilterClickListener(this));

        orderLayout.setOnClickListener(new OrderClickListener(this));

        searchEdit.setOnClickListener(new SearchEditClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        searchButton.setOnClickListener(new CarSearchClickListener(this));
    }

    private ImageView filterIcon;

    // 前三组筛选项中有任一选中时显示已筛选图标
    private void updateFilterIcon() {
        // Fewer than three entries counts as unfiltered, even if one saved map has a tick. For
        // example, entry 1 mapping "5-10吨" to true switches to the filled icon, while all-false
        // maps keep the plain one. Values are unboxed, so none may be null.
        if (selectedFilters == null || selectedFilters.size() <= 2) {
            filterIcon.setBackgroundResource(R.drawable.select_filter_icon);
            return;
        }
        for (int index = 0; index < 3; index++) {
            @SuppressWarnings("unchecked")
            final Map<String, Boolean> map = (Map<String, Boolean>) selectedFilters
                    .get(index);
            Iterator<Map.Entry<String, Boolean>> iterator = map.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue()) {
                    filterIcon.setBackgroundResource(R.drawable.select_icon_fill);
                    return;
                }
            }
        }
        filterIcon.setBackgroundResource(R.drawable.select_filter_icon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);
        bindViews();
        // initOrderItems must run before initOrderPopup, which builds its adapter and its height
        // from orderItems.
        initOrderItems();
        initOrderPopup();
        bindClickListeners();
        updateFilterIcon();
        // The fragment is created during onCreate, so onActivityResult can rely on carFragment
        // being set.
        carFragment = new SelectCarFragment();
        FragmentUtil.replaceFragment(this, R.id.layout, carFragment);
    }

    private void initOrderItems() {
        orderItems = new ArrayList();
        HashMap<String, String> mapItem = new HashMap<String, String>();
        // "share_key" is the key the popup adapter reads, and a label's list position is its order
        // index.
        mapItem.put("share_key", "默认排序");
        orderItems.add(mapItem);
        mapItem = new HashMap<String, String>();
        mapItem.put("share_key", "距离排序");
        orderItems.add(mapItem);
        mapItem = new HashMap<String, String>();
        mapItem.put("share_key", "最后在线");
        orderItems.add(mapItem);
        mapItem = new HashMap<String, String>();
        mapItem.put("share_key", "车主等级");
        orderItems.add(mapItem);
        mapItem = new HashMap<String, String>();
        mapItem.put("share_key", "最新注册");
        orderItems.add(mapItem);
    }

    private void initOrderPopup() {
        LayoutInflater mLayoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mLayoutInflater.inflate(R.layout.task_detail_popupwindow, null);
        ListView orderListView = (ListView) v.findViewById(R.id.lv_popup_list);
        orderPopup = new PopupWindow(v);
        orderPopup.setFocusable(true);
        SimpleAdapter orderAdapter = new SimpleAdapter(this, orderItems,
                R.layout.list_item_popupwindow, new String[]{"share_key"},
                new int[]{R.id.tv_list_item});
        orderListView.setAdapter(orderAdapter);
        orderListView.setOnItemClickListener(new CarOrderItemClickListener(this));
        orderListView.measure(0, 0);
        orderPopup.setWidth(DisplayUtil.getScreenWidth(this));
        // All five rows count, with no cap; with an 80 px row the height is 5 + 400 + 1 = 406 px.
        int itemCount = orderItems.size();
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.px_to_dip_80);
        orderPopup.setHeight(itemCount + itemHeight * itemCount + 1);
        // The background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        orderPopup.setBackgroundDrawable(new BitmapDrawable());
        orderPopup.setOutsideTouchable(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    // 筛选框
    TextView filterText;
    // 排序
    LinearLayout orderLayout;
    PopupWindow orderPopup;
    EditText searchEdit;
    ImageView searchButton;
    ImageView searchIcon;
    private ImageView backButton;
    List<Map<String, String>> orderItems;
    /**
     * The current sort position passed to applySearch; it starts at 0.
     */
    int selectedIndex;
    /**
     * Being static, it outlives this activity instance. FilterCarActivity adopts the same list
     * object, and entries 0 to 2 are the label-to-Boolean maps that the icon check reads.
     */
    public static List selectedFilters;
}
