/*
 * On click, broadcasts a ChcekTruckerPosition intent in Shipper mode for one waybill. It carries
 * the driver's image URL, a fixed title and pdID.
 */
package com.jalsavik.ttyh.view;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.util.JsonUtil;

import org.json.JSONObject;

class TruckPositionClickListener implements View.OnClickListener {

    final PurchaseItemHolder holder;
    final int status;
    final JSONObject userJson;
    final String imgUrl;
    final int pdId;

    TruckPositionClickListener(PurchaseItemHolder purchaseItemHolder, int status, JSONObject user, String imgUrl, int pdId) {

        this.holder = purchaseItemHolder;
        this.status = status;
        this.userJson = user;
        this.imgUrl = imgUrl;
        this.pdId = pdId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("ChcekTruckerPosition");
        intent.putExtra("Mode", "Shipper");
        // Coordinates are added only below status 3; e.g. status 3 sends no lat or lng extras. A
        // missing lat or lng falls back to 0.0.
        if (status < 3) {
            double lat = JsonUtil.optDouble(userJson, "lat", 0.0);
            double lng = JsonUtil.optDouble(userJson, "lng", 0.0);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
        }
        intent.putExtra("ImgUrl", imgUrl);
        intent.putExtra("Name", "车主位置");
        intent.putExtra("pdID", pdId);
        // holder.context is read at click time, so it belongs to the holder's latest bind.
        holder.context.sendBroadcast(intent);
    }
}
