/*
 * Shared bind step for the waybill adapters: subclasses choose the layout and holder type, and
 * this class dispatches on the holder's class.
 */
package com.jalsavik.ttyh.adapter.waybill;

import android.app.Activity;

import com.jalsavik.ttyh.adapter.JsonListAdapter;
import com.jalsavik.ttyh.view.PurchaseItemHolder;
import com.jalsavik.ttyh.view.WaybillItemView;
import com.jalsavik.ttyh.view.WaybillViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单/货源列表：行持有者按类型绑定
 */
abstract class WaybillListAdapter extends JsonListAdapter {

    WaybillListAdapter(JSONArray data, Activity activity, int layoutId) {
        super(data, activity, layoutId);
    }

    /**
     * Any holder that is neither a PurchaseItemHolder nor a WaybillViewHolder is cast to
     * WaybillItemView, so a subclass with a new holder type needs its own branch here. Only the
     * first two holder types receive the row index.
     */
    @Override
    protected void bind(Object holder, JSONObject item, int position) throws JSONException {
        // 行号随广播回传（waybillPosition），列表据此移动或删除该行
        if (holder instanceof PurchaseItemHolder) {
            ((PurchaseItemHolder) holder).position = position;
            ((PurchaseItemHolder) holder).bind(item, activity);
        } else if (holder instanceof WaybillViewHolder) {
            ((WaybillViewHolder) holder).waybillPosition = position;
            ((WaybillViewHolder) holder).bind(item, activity);
        } else {
            ((WaybillItemView) holder).bind(item, activity);
        }
    }
}
