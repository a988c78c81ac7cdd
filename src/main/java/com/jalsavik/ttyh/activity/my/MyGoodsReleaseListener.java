/*
 * Click handler that opens ReleaseGoodsActivity from the goods list and finishes the host
 * activity. As a result, going back from the release screen does not return to this list.
 */
package com.jalsavik.ttyh.activity.my;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.release.ReleaseGoodsActivity;

class MyGoodsReleaseListener implements View.OnClickListener {

    final MyGoodsFragment fragment;

    MyGoodsReleaseListener(MyGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.hostActivity, ReleaseGoodsActivity.class);
        fragment.startActivity(intent);
        fragment.hostActivity.finish();
    }

}
