/*
 * Opens the provider's personal page from goods detail, passing the activity's providerId as the
 * "userId" extra.
 */
package com.jalsavik.ttyh.activity.detail;

import android.content.Intent;
import android.view.View;

    class GoodsOwnerClickListener implements View.OnClickListener {

        GoodsOwnerClickListener(final GoodsDetailActivity activity) {
            this.activity = activity;
        }

        private final GoodsDetailActivity activity;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, PersonalInformationActivity.class);
            // A null providerId is sent as the string "0".
            intent.putExtra("userId", activity.providerId != null ? activity.providerId : "0");
            activity.startActivity(intent);
        }
    }
