/*
 * List of the user's own goods to pick from when starting a waybill, with rows from
 * item_init_waybill.
 */
package com.jalsavik.ttyh.adapter.waybill;

import android.app.Activity;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.view.WaybillItemView;

import org.json.JSONArray;

/**
 * 发起运单时可选的自己的货源，选中的一行打勾
 */
public class InitWaybillAdapter extends WaybillListAdapter {

    public InitWaybillAdapter(JSONArray data, Activity activity) {
        super(data, activity, R.layout.item_init_waybill);
    }

    /**
     * WaybillItemView falls into the last branch of WaybillListAdapter.bind and gets no row index.
     */
    @Override
    protected Object createHolder(View row) {
        return new WaybillItemView(row);
    }
}
