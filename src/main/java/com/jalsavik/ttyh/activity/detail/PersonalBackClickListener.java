/*
 * Closes the personal information screen when its back control is tapped, by finishing the
 * activity passed to the constructor.
 */
package com.jalsavik.ttyh.activity.detail;

import android.view.View;

    class PersonalBackClickListener implements View.OnClickListener {

        PersonalBackClickListener(final PersonalInformationActivity activity) {
            this.activity = activity;
        }

        private final PersonalInformationActivity activity;

        @Override
        public void onClick(View v) {
            activity.finish();
        }

    }
