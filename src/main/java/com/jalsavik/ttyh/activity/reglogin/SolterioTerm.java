/*
 * Shows the static terms layout and wires its back button to a CloseClickListener built with this
 * activity.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import cn.solterio.R;

public class SolterioTerm extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solterio_term_activity);

		Button closeButton = (Button) findViewById(R.id.back_btn);

		closeButton.setOnClickListener(new CloseClickListener(this));
	}
}
