/*
 * Handles the reply to a waybill list refresh on the fragment. At creation it captures the
 * shipper-view flag and the list mode, and it drops any reply that arrives after either has
 * changed. Otherwise it ends the pull-to-refresh and loading states and makes sure the list has a
 * hidden empty view. It then parses the "purchases" array into the list and shows the load-more
 * footer only when another page may exist.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cn.solterio.util.DisplayUtil;
import cn.solterio.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListRefreshHandler extends Handler {
    final WaybillFragment fragment;
    public final Boolean isShipper;
    public final WaybillFragment.WaybillMode mode;

    ListRefreshHandler(WaybillFragment waybillFragment) {
        super();
        fragment = waybillFragment;
        // Both snapshots are final, so a new handler is needed for each combination of view and
        // mode.
        this.isShipper = WaybillFragment.isShipperView;
        this.mode = fragment.mode;
    }

    @Override
    public void handleMessage(Message message) {
        // ignore responses that arrive after the view or mode was switched
        if (this.isShipper == WaybillFragment.isShipperView && this.mode == fragment.mode) {
            if (fragment.pullToRefreshView != null) {
                fragment.pullToRefreshView.onRefreshComplete();
            }

            fragment.loading = false;
            fragment.dismissLoading();
            View emptyView;
            if (fragment.listView.getEmptyView() == null) {
                emptyView = fragment.createEmptyView();
                if (emptyView != null) {
                    try {
                        // If the view has no layout params yet, this throws. The catch only logs
                        // it, and the list stays without an empty view, so the next reply tries
                        // again.
                        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                        // Height is the screen height minus what DisplayUtil returns for 50 dp;
                        // for example, a 1920 px screen and 150 px for 50 dp gives 1770 px.
                        layoutParams.height = DisplayUtil.getScreenHeight(this.fragment.hostActivity) -
                                DisplayUtil.dpToPx(this.fragment.hostActivity, 50.0F);
                        emptyView.setLayoutParams(layoutParams);
                        emptyView.setVisibility(View.GONE);
                        // The view is detached from any current parent first, because addView
                        // throws when the child already has one.
                        ViewGroup parentView = (ViewGroup) emptyView.getParent();
                        if (parentView != null) {
                            parentView.removeView(emptyView);
                        }

                        ((ViewGroup) fragment.listView.getParent()).addView(emptyView);
                        fragment.listView.setEmptyView(emptyView);
                    } catch (Exception e) {
                        LogUtils.logError(e.getMessage(), e);
                    }
                }
            } else {
                // On later replies the empty view attached earlier is reused and hidden again.
                emptyView = fragment.listView.getEmptyView();
                emptyView.setVisibility(View.GONE);
            }

            try {
                // Set before parsing, so it is true even when the reply turns out to be malformed.
                fragment.isRefresh = true;
                JSONObject jsonObject = new JSONObject(message.obj.toString());
                JSONArray dataArray = jsonObject.getJSONArray("purchases");
                // A page of fewer than 10 items is taken as the last one: 7 items sets noMoreData
                // to true, and exactly 10 sets it to false. A parse failure leaves the previous
                // value.
                fragment.noMoreData = dataArray.length() < 10;

                fragment.refreshList(dataArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The footer is always removed first so it can never be added twice. It comes back
            // only when the list holds data and another page may exist.
            fragment.listView.removeFooterView(fragment.footerView);
            if (fragment.dataArray != null && fragment.dataArray.length() > 0 && !fragment.noMoreData) {
                fragment.listView.addFooterView(fragment.footerView);
            }

        }
    }
}
