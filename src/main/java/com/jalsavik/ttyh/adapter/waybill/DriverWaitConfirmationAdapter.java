/*
 * Driver list of waybills awaiting confirmation, with rows from item_driver_waybill_wait;
 * WaybillListAdapter binds them.
 */
package com.jalsavik.ttyh.adapter.waybill;

import android.app.Activity;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.view.WaybillViewHolder;

import org.json.JSONArray;

/**
 * 司机的待确认运单（接受、拒绝）
 */
public class DriverWaitConfirmationAdapter extends WaybillListAdapter {

    public DriverWaitConfirmationAdapter(JSONArray data, Activity activity) {
        super(data, activity, R.layout.item_driver_waybill_wait);
    }

    /**
     * A WaybillViewHolder has its waybillPosition set to the row index before it is bound.
     */
    @Override
    protected Object createHolder(View row) {
        return new WaybillViewHolder(row);
    }
}
