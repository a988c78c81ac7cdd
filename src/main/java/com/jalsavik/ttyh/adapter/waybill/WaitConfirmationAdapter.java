/*
 * Shipper list of waybills awaiting confirmation, with rows from item_waybill_wait;
 * WaybillListAdapter binds them.
 */
package com.jalsavik.ttyh.adapter.waybill;

import android.app.Activity;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.view.PurchaseItemHolder;

import org.json.JSONArray;

/**
 * 货主的待确认运单（可取消）
 */
public class WaitConfirmationAdapter extends WaybillListAdapter {

    public WaitConfirmationAdapter(JSONArray data, Activity activity) {
        super(data, activity, R.layout.item_waybill_wait);
    }

    /**
     * A PurchaseItemHolder has its position set to the row index before it is bound.
     */
    @Override
    protected Object createHolder(View row) {
        return new PurchaseItemHolder(row);
    }
}
