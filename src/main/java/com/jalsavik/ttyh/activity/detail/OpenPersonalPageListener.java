/*
 * Opens PersonalInformationActivity for the truck owner shown on the detail screen, sending the
 * activity's userId under "userId" as it stands, with no default.
 */
package com.jalsavik.ttyh.activity.detail;

import android.content.Intent;
import android.view.View;

    class OpenPersonalPageListener implements View.OnClickListener {

        private final CarDetailActivity activity;

        OpenPersonalPageListener(final CarDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, PersonalInformationActivity.class);
            intent.putExtra("userId", activity.userId);
            activity.startActivity(intent);
        }
    }
