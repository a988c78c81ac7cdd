/*
 * Inflates the remind layout and shows the "message" extra. It then gives each of the three text
 * views a listener built with this activity. initViews must run before bindListeners, because
 * bindListeners dereferences the views that initViews finds.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.solterio.R;

/**
 * Result screen opened by InitWayBillActivity. It shows the "message" extra and offers continue,
 * my-waybills and home actions, each with its own listener.
 */
public class WayBillRemind extends Activity {
    private TextView continueButton, myWaybillsText, homeText;

    void initViews(){
        continueButton = (TextView) findViewById(R.id.continuePublish);
        myWaybillsText = (TextView)findViewById(R.id.tv2);
        homeText = (TextView) findViewById(R.id.tv3);
        TextView successOrFailResultTv = (TextView) findViewById(R.id.successOrFailResultTv);
        // The text comes straight from the extra that InitWayBillActivity.showResult passes in.
        successOrFailResultTv.setText(getIntent().getStringExtra("message"));
    }
    void bindListeners(){
        continueButton.setOnClickListener(new WayBillRemindContinueListener(this));
        myWaybillsText.setOnClickListener(new WayBillRemindWaybillsListener(this));
        homeText.setOnClickListener(new WayBillRemindHomeListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill_remind);
        initViews();
        bindListeners();
    }
}
