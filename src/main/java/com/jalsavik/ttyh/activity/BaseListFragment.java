/*
 * Drives a paged list for subclasses, which supply the layout, URL, parameters, empty view and row
 * handling, and parse each reply in onDataLoaded. onActivityCreated wires the views and listeners,
 * then loads page 0 with a progress dialog. Pull-to-refresh resets pageIndex to 0, reaching the
 * last row asks for the next page, and the loading flag held for the length of every request
 * blocks paging and row clicks until the reply arrives. After each reply the loading footer is
 * shown only while there are rows and more may follow.
 */
package com.jalsavik.ttyh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.NetworkUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页下拉刷新列表：下拉刷新从第 0 页重新加载，滑到最后一项加载下一页，每页 10 条。
 */
public abstract class BaseListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    public Activity hostActivity;
    /**
     * Never assigned in this class, so it stays null until a subclass fills it; the footer check
     * and onItemClick both read it.
     */
    public JSONArray dataArray;
    public ListView listView;
    public PullToRefreshListView pullToRefreshView;
    public View footerView;
    public int pageIndex;
    /**
     * This class only clears it, on page 0 loads; nothing here sets it true.
     */
    public boolean noMoreData;
    public boolean loading;
    /**
     * Holds the raw list position with the header counted, not the dataArray index.
     */
    public int selectedPosition;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected abstract String getUrl();

    protected abstract Map<String, String> getParams();

    protected abstract View createEmptyView();

    protected abstract void onItemSelected(JSONObject json);

    /**
     * The default returns the listView field, so a subclass that keeps this default must assign
     * listView in initViews, which runs first.
     */
    protected ListView createListView() {
        return listView;
    }

    protected ImageButton getScrollTopButton() {
        return null;
    }

    protected void onDataLoaded(String json) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
        initViews();
        listView = createListView();
        View emptyView = createEmptyView();
        if (emptyView != null) {
            // setEmptyView only toggles visibility, so an empty view with no parent is first added
            // next to the list.
            if (emptyView.getParent() == null) {
                ((ViewGroup) listView.getParent()).addView(emptyView);
            }
            listView.setEmptyView(emptyView);
        }
        // Built once and reused; it is attached to the list only after a reply, by loadData's
        // handler.
        TextView footer = new TextView(hostActivity);
        footer.setText("正在加载...");
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 20, 0, 20);
        footerView = footer;
        listView.setOnItemClickListener(this);
        // When initViews has set a pull-to-refresh wrapper, all listeners go on that wrapper;
        // otherwise only scrolling is watched, and the refresh and paging callbacks never fire.
        if (pullToRefreshView != null) {
            pullToRefreshView.setOnRefreshListener(this);
            pullToRefreshView.setOnLastItemVisibleListener(this);
            pullToRefreshView.setOnScrollListener(this);
        } else {
            listView.setOnScrollListener(this);
        }
        ImageButton topButton = getScrollTopButton();
        if (topButton != null) {
            topButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.setSelection(0);
                }
            });
        }
        loadData(true);
    }

    /**
     * 请求 getUrl()，参数为 getParams() 加上 pageIndex（大于 0 时）；showProgress 为真时显示加载框。
     */
    protected void loadData(boolean showProgress) {
        if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
            Toast.makeText(hostActivity, "网络不可用", Toast.LENGTH_LONG).show();
            if (pullToRefreshView != null) {
                // Stops the refresh spinner even though no request is made.
                pullToRefreshView.onRefreshComplete();
            }
            return;
        }
        if (pageIndex == 0) {
            noMoreData = false;
        }
        // getParams must return a fresh, mutable map: the page key is put into it, and page 0 adds
        // none, so a reused map would still carry the last page, such as "2".
        Map<String, String> params = getParams();
        if (pageIndex > 0) {
            params.put("pageIndex", String.valueOf(pageIndex));
        }
        if (showProgress) {
            showLoading();
        }
        loading = true;
        // The Handler is created on the calling UI thread, so handleMessage runs there.
        new HttpRequestThread(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (pullToRefreshView != null) {
                    pullToRefreshView.onRefreshComplete();
                }
                loading = false;
                dismissLoading();
                // onDataLoaded runs before the footer check so that the check sees the dataArray
                // and noMoreData the reply left.
                onDataLoaded(msg.obj.toString());
                // Removing the footer first keeps it from being added twice across replies.
                listView.removeFooterView(footerView);
                if (dataArray != null && dataArray.length() > 0 && !noMoreData) {
                    listView.addFooterView(footerView);
                }
            }
        }, getUrl(), params, 1).start();
    }

    /**
     * Unlike onRefresh it keeps pageIndex, so on page 3 it requests page 3 again, without a
     * progress dialog.
     */
    public void reload() {
        if (pageIndex == 0) {
            noMoreData = false; // a reload from the top pages on again (HomeFragment's loadData does not reset it)
        }
        loadData(false);
    }

    protected void showLoading() {
        // Any earlier dialog is closed first, so the field never loses track of one that is still
        // showing; the new dialog is indeterminate and cancelable.
        dismissLoading();
        progressDialog = ProgressDialog.show(hostActivity, null, "正在加载...", true, true);
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads from the top without a dialog, because the pull header is already showing
        // progress.
        pageIndex = 0;
        loadData(false);
    }

    @Override
    public void onLastItemVisible() {
        // Skipped while a request is in flight or after the last page, so page 1 moves on to page
        // 2 only once per reply.
        if (!loading && !noMoreData) {
            pageIndex++;
            loadData(false);
        }
    }

    // 第 0 行是下拉刷新的头部，数据行下标为 position - 1
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!loading) {
            try {
                // With 10 rows, clicking the footer gives position 11 and index 10, which is out
                // of range; JSONArray.get throws JSONException, which is caught, so nothing
                // happens.
                JSONObject row = (JSONObject) dataArray.get(position - 1);
                // Set before onItemSelected so the subclass can read it there.
                selectedPosition = position;
                onItemSelected(row);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // 滚动超过第 10 行时显示回到顶部按钮
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ImageButton topButton = getScrollTopButton();
        if (topButton != null) {
            // Positions count the pull header as row 0.
            topButton.setVisibility(view.getLastVisiblePosition() > 10 ? View.VISIBLE : View.GONE);
        }
    }

    public static JSONArray distinctProducts(JSONArray array) {
        return distinct(array, "product", "productID");
    }

    public static JSONArray distinctUsers(JSONArray array) {
        return distinct(array, "userWithLatLng", "userID");
    }

    // 按内层对象的 id 去重，保留先出现的行
    private static JSONArray distinct(JSONArray array, String name, String idKey) {
        JSONArray result = new JSONArray();
        Set<String> ids = new HashSet<String>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject row = array.optJSONObject(i);
            JSONObject inner = row == null ? null : row.optJSONObject(name);
            // Rows without the inner object are always kept. Ids are compared as strings, so rows
            // with a missing id all count as "" and only the first of them survives. Ids 7, 9, 7
            // keep the first two rows.
            if (inner == null || ids.add(inner.optString(idKey))) {
                result.put(row);
            }
        }
        return result;
    }
}
