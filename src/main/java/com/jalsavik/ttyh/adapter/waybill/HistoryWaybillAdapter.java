/*
 * Shipper list of past waybills, with rows from item_waybill_history; WaybillListAdapter binds
 * them.
 */
package com.jalsavik.ttyh.adapter.waybill;

import android.app.Activity;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.view.PurchaseItemHolder;

import org.json.JSONArray;

/**
 * 货主的历史运单
 */
public class HistoryWaybillAdapter extends WaybillListAdapter {

    public HistoryWaybillAdapter(JSONArray data, Activity activity) {
        super(data, activity, R.layout.item_waybill_history);
    }

    /**
     * A PurchaseItemHolder has its position set to the row index before it is bound.
     */
    @Override
    protected Object createHolder(View row) {
        return new PurchaseItemHolder(row);
    }
}
