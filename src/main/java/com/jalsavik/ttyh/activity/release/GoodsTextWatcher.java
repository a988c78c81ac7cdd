/*
 * Text watcher on the goods-details box that asks ReleaseGoodsOneFragment to parse the text again,
 * but only when its trimmed content really changes.
 */
package com.jalsavik.ttyh.activity.release;

import android.text.Editable;
import android.text.TextWatcher;

class GoodsTextWatcher implements TextWatcher {
    final ReleaseGoodsOneFragment owner;
    /**
     * Holds the last trimmed text that was parsed. It starts empty, so the first non-blank input
     * triggers a parse while typing only spaces does not.
     */
    private String parsed = "";

    GoodsTextWatcher(ReleaseGoodsOneFragment fragment) {
        owner = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Weight, length and car type follow the goods text as it is typed; the trimmed text that
        // saveToActivity writes back changes nothing, so choices made since then stay.
        if (!s.toString().trim().equals(parsed)) {
            parsed = s.toString().trim();
            owner.parseGoodsText();
        }
    }
}
