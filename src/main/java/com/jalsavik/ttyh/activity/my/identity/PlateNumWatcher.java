/*
 * Keeps PlateNumActivity's clearBtn in step with the edited text, and only afterTextChanged does
 * any work.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the field holds text.
 */
class PlateNumWatcher implements TextWatcher {
	final PlateNumActivity activity;

	PlateNumWatcher(PlateNumActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		// GONE rather than INVISIBLE frees the button's space, e.g. after deleting the last
		// character the length is 0 and the button drops out of the layout.
		activity.clearBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
