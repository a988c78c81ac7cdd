/*
 * Opens the call screen for one phone number on click, passing the number as a "TelNum" extra and
 * starting the activity from the owning fragment.
 */
package com.jalsavik.ttyh.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsavik.ttyh.activity.CallActivity;

class CallClickListener implements View.OnClickListener {

    final PersonCenterFragment fragment;
    final String telNum;

    CallClickListener(PersonCenterFragment fragment, String telNum) {
        this.fragment = fragment;
        this.telNum = telNum;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), CallActivity.class);
        Bundle bundle = new Bundle();
        // The receiving screen must read this same "TelNum" key; the String goes in as a
        // Serializable.
        bundle.putSerializable("TelNum", telNum);
        intent.putExtras(bundle);
        fragment.startActivity(intent);

    }
}
