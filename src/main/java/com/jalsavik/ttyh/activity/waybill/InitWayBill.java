/*
 * Hosts the waybill products list fragment and loads the truck data that goes with it. The truck
 * JSON comes from the "truckInfo" extra when present, or else is requested over HTTP for the
 * "userId" extra, with requestHandler passed along to receive the reply. The static
 * selectedProduct is readable from other classes and is reset when this activity is destroyed.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.solterio.R;

import cn.solterio.util.HttpRequestThread;

import org.json.JSONException;
import org.json.JSONObject;

public class InitWayBill extends FragmentActivity{

    private Button backButton;
    public  LinearLayout      bottomLayout;
    /**
     * Bound to this activity and passed to the request thread started in onCreate as the target
     * for its result.
     */
    private final Handler requestHandler = new InitWayBillHandler(this);
    JSONObject truckJson;
    public static JSONObject selectedProduct;

    void initViews(){

    }

    void bindListeners(){
        backButton.setOnClickListener(new BackClickListener(this));
        bottomLayout.setOnClickListener(new OrderConfirmClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initwaybill);
        backButton = (Button)findViewById(R.id.back_btn);
        bottomLayout = (LinearLayout)findViewById(R.id.ly4);
        com.jalsavik.ttyh.util.FragmentUtil.replaceFragment(this, R.id.list_layout , new WayBillProductsFragment());

        // When the extra is present, it is parsed in place and a parse failure is only logged,
        // leaving truckJson null. When it is absent, no truck JSON is set here.
        String tmpTruckStr = getIntent().getStringExtra("truckInfo");
        if (tmpTruckStr != null) {
            try {
                truckJson = new JSONObject(tmpTruckStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String url = "http://logistics.example/mvc/viewUserJson_" + getIntent().getStringExtra("userId");
            new HttpRequestThread(requestHandler, url, null, 2).start();
        }
        // This runs after the findViewById calls because bindListeners dereferences backButton and
        // bottomLayout.
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that a later instance does not see this one's static product choice.
        selectedProduct = null;
    }
}
