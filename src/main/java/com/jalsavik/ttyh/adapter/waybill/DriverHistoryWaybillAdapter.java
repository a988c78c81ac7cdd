/*
 * Driver waybill list for in-transit and past waybills, with rows from
 * item_driver_waybill_history; WaybillListAdapter binds them.
 */
package com.jalsavik.ttyh.adapter.waybill;

import android.app.Activity;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.view.WaybillViewHolder;

import org.json.JSONArray;

/**
 * 司机的运输中和历史运单
 */
public class DriverHistoryWaybillAdapter extends WaybillListAdapter {

    public DriverHistoryWaybillAdapter(JSONArray data, Activity activity) {
        super(data, activity, R.layout.item_driver_waybill_history);
    }

    /**
     * A WaybillViewHolder has its waybillPosition set to the row index before it is bound.
     */
    @Override
    protected Object createHolder(View row) {
        return new WaybillViewHolder(row);
    }
}
