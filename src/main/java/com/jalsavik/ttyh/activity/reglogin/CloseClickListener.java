/*
 * Whenever the bound view is clicked, calls finish on the SolterioTerm passed to the constructor.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.view.View;

// 关闭当前activity
class CloseClickListener implements View.OnClickListener {
    final SolterioTerm term;

    CloseClickListener(SolterioTerm term) {
        this.term = term;
    }

    @Override
    public void onClick(View v) {
        term.finish();
    }
}
