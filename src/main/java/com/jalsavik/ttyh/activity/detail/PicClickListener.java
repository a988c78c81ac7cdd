/*
 * Opens ShowPicActivity at the pager's current page with every picture URL of the host
 * GoodsDetailActivity, each with "_small" removed, so a_small.jpg becomes a.jpg.
 */
package com.jalsavik.ttyh.activity.detail;

import android.content.Intent;
import android.view.View;

import cn.solterio.activity.ShowPicActivity;

import java.util.ArrayList;

class PicClickListener implements View.OnClickListener {
    final PicPagerAdapter adapter;

    PicClickListener(PicPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = adapter.activity.viewPager.getCurrentItem();
        Intent intent = new Intent(adapter.activity, ShowPicActivity.class);
        ArrayList<String> sources = new ArrayList<String>();
        // Copied before mapping, so the activity's own list is left untouched.
        sources.addAll(adapter.activity.imageUrls);
        ArrayList<String> pics = new ArrayList<String>();
        for (String pic : sources) {
            pics.add(pic.replace("_small", ""));
        }
        intent.putStringArrayListExtra("pics", pics);
        intent.putExtra("position", position);
        adapter.activity.startActivity(intent);
    }
}
