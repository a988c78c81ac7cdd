/*
 * Shipper list of in-transit waybills, with rows from item_waybill_transit; WaybillListAdapter
 * binds them.
 */
package com.jalsavik.ttyh.adapter.waybill;

import android.app.Activity;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.view.PurchaseItemHolder;

import org.json.JSONArray;

/**
 * 货主的运输中运单（确认运达、查看车辆位置）
 */
public class InTransitAdapter extends WaybillListAdapter {

    public InTransitAdapter(JSONArray data, Activity activity) {
        super(data, activity, R.layout.item_waybill_transit);
    }

    /**
     * A PurchaseItemHolder has its position set to the row index before it is bound.
     */
    @Override
    protected Object createHolder(View row) {
        return new PurchaseItemHolder(row);
    }
}
