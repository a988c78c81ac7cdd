/*
 * Watches a numeric field as the user types and rewrites its text in place, moving the cursor to
 * the end or just after the kept part.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// 限制EditText输入小数点后两位的合法值
class DecimalTextWatcher implements TextWatcher {
	
	final PlateNumActivity activity;
	final EditText editText; 
	
	DecimalTextWatcher(PlateNumActivity parent, EditText editText) {
		activity = parent;
		this.editText = editText;
	}
	public void afterTextChanged(Editable content) {
	}
	
	public void beforeTextChanged(CharSequence content, int start, int count, int after) {
	}
	
	public void onTextChanged(CharSequence content, int start, int before, int count) {
		if (content.toString().contains(".")) {
			// Counts the characters after the point; "3.456" has three, so it is cut to
			// indexOf(".")+3, giving "3.45". Calling setText triggers this watcher again with the
			// shortened text.
			if (content.length() - 1 - content.toString().indexOf(".") > 2) {
				content = content.toString().subSequence(0, content.toString().indexOf(".") + 3);
				editText.setText(content);
				editText.setSelection(content.length());
			}
		}
		if (content.toString().trim().equals(".")) {
			content = "0" + content;
			editText.setText(content);
			editText.setSelection(2);
		}
		
		// A leading zero followed by anything but a point keeps only the zero, so "05" becomes "0"
		// while "0.5" passes.
		if (content.toString().startsWith("0") && content.toString().trim().length() > 1) {
			if (!content.toString().substring(1, 2).equals(".")) {
				editText.setText(content.subSequence(0, 1));
				editText.setSelection(1);
				return;
			}
		}
	}
}
