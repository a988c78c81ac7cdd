/*
 * Save button on the identity screen. After taking a fresh snapshot of the form, it shows a toast
 * if nothing changed, another toast if a save is already running, and otherwise starts a
 * SubmitTask. A non-editable screen with changes does nothing.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class SaveClickListener implements View.OnClickListener {
	final MyIdentityActivity owner; 

	SaveClickListener(MyIdentityActivity parent) {
		owner = parent;
	}

	public void onClick(View v) {
		owner.collectFormValues(false);
		if (!owner.hasUnsavedChanges()) {
			Toast.makeText(owner, "没有修改,不用更新！",
                    Toast.LENGTH_SHORT).show();
		} else
		if (owner.editable) {
			if (owner.saving) {
				Toast.makeText(owner, "更新操作正在进行！",
	                    Toast.LENGTH_SHORT).show();
			} else {					
				MyIdentityActivity.SubmitTask subTask = owner.new SubmitTask();
				subTask.execute(new Context[]{owner});
			}
		}
	}
}
