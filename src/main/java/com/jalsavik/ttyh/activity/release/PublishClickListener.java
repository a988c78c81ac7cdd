/*
 * Publish-button handler of the last release step. It saves the form into ReleaseGoodsActivity,
 * then either warns that a submission is already running or shows loading, gathers the data and
 * starts PublishTask.
 */
package com.jalsavik.ttyh.activity.release;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

class PublishClickListener implements View.OnClickListener {
	final ReleaseGoodsThreeFragment owner;

	PublishClickListener(ReleaseGoodsThreeFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		FragmentActivity activity = owner.getActivity();
		if (activity instanceof ReleaseGoodsActivity) {
			ReleaseGoodsActivity rca = (ReleaseGoodsActivity) activity;
			// The form is saved before the submitting check, so the current edits are stored even
			// when the repeated tap is refused.
			owner.saveForm(rca);

			if (owner.submitting) {
				Toast.makeText(owner.getActivity(), "正在提交,不可重复提交！",
				        Toast.LENGTH_SHORT).show();
			} else {
				owner.showLoading();
				owner.collectFormData();
				owner.new PublishTask().execute(owner.getActivity());
			}
		}
	}
}
