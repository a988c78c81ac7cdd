/*
 * Runs the goods release flow. onCreate puts the first step fragment into release_goods_fl, wires
 * the back arrow to ReleaseStepClickListener and the cancel text to ExitDialogClickListener. The
 * hardware back key opens a confirmation dialog instead. The three step fragments are created once
 * with the activity and reused, and goodsInfo starts out null.
 */
package com.jalsavik.ttyh.activity.release;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

import com.jalsavik.ttyh.util.FragmentUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts the goods release steps in release_goods_fl. step starts at 1, and goodsInfo is shared
 * by all step fragments.
 */
public class ReleaseGoodsActivity extends FragmentActivity{
    /**
     * setStep overwrites this value without any range check, and onDestroy puts it back to 1.
     */
    int step = 1;
    private TextView cancelButton;
    private ImageView backButton;
    final ReleaseGoodsOneFragment goodsFragment = new ReleaseGoodsOneFragment();
    public final AddressFragment addressFragment = new AddressFragment();
    public final ReleaseGoodsThreeFragment destinationFragment = new ReleaseGoodsThreeFragment();
    public GoodsInfo goodsInfo;

    void initViews() {
        cancelButton = (TextView) findViewById(R.id.cancel);
        backButton= (ImageView) findViewById(R.id.backBtn);
    }

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_goods);
        initViews();
        FragmentUtil.replaceFragment(this, R.id.release_goods_fl, goodsFragment);
        backButton.setOnClickListener(new ReleaseStepClickListener(this));
        cancelButton.setOnClickListener(new ExitDialogClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        step = 1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never closes the activity directly. The
        // dialog's confirm button uses ActivityExitListener, and its cancel button uses
        // NoopDialogListener. All other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.createDialog(ReleaseGoodsActivity.this, 0, getText(R.string.app_name).toString(), "取消发布", "确定",
                    new ActivityExitListener(this), "取消",
                    new NoopDialogListener(ReleaseGoodsActivity.this)).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(ReleaseGoodsActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(ReleaseGoodsActivity.this);
    }
}
