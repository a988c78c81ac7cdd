/*
 * Shows a static information screen with a back button that finishes the activity and a contact
 * row that asks before placing a phone call. MobclickAgent receives onPause and onResume so
 * analytics can track time spent on this screen.
 */
package com.jalsavik.ttyh.activity.my.other;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.solterio.R;

import com.umeng.analytics.MobclickAgent;

public class AboutOurActivity extends Activity {
    private Button backButton;
    private RelativeLayout telLayout;

    /**
     * Must run after setContentView, since findViewById searches the layout set there; onCreate
     * depends on both fields being assigned before it attaches listeners.
     */
    void initViews() {
        this.backButton = ((Button) findViewById(R.id.my_other_back_btn));
        this.telLayout = ((RelativeLayout) findViewById(R.id.Tel_aboutOur));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutour_activity);
        initViews();
        this.backButton.setOnClickListener(new ExitClickListener(this));
        this.telLayout.setOnClickListener(new CallPromptClickListener(this));
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
