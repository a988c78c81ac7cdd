/*
 * Filters the activity's contacts as the search text changes and toggles the clear button. Each
 * change rebuilds filteredContacts from contacts by prefix match and shows the result. Numeric
 * input is matched against the start of getAvatarUrl, and any other input against the start of
 * getTitle.
 */
package com.jalsavik.ttyh.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.model.UserCard;

import java.util.ArrayList;

class ContactFilterWatcher implements TextWatcher {
	final ContactListActivity activity;
	ContactFilterWatcher(ContactListActivity activity){
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// The clear button is visible only while the field holds text.
		if(s.toString()!=null&&!s.toString().equals("")){
			activity.clearButton.setVisibility(View.VISIBLE);
		}else{
			activity.clearButton.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The filter text is read from the activity's search input rather than from s, and
		// filteredContacts is replaced with a new list on every change.
		String inputStr = activity.searchInput.getText().toString();
		activity.filteredContacts = new ArrayList<UserCard>();
		if(ContactListActivity.isNumeric(inputStr)){//如果输入的是数字
			// With no contacts loaded the method returns before showing anything, so
			// filteredContacts stays as the new empty list.
			if(activity.contacts==null) return;
			for(UserCard contact : activity.contacts){
		
				// The length check keeps substring in range. For example, input "13" against
				// "1380" takes substring(0, 2), which is "13", and matches, while a one-character
				// value is skipped.
				if(!StringUtil.isEmpty(contact.getAvatarUrl())&&contact.getAvatarUrl().length()>=inputStr.length()
					&&contact.getAvatarUrl().substring(0, inputStr.length()).equals(inputStr)){
					activity.filteredContacts.add(contact);
				}
			}
			activity.showContacts(activity.filteredContacts);
		}else{
			if(activity.contacts==null) return;
			for(UserCard contact : activity.contacts){
				if(!StringUtil.isEmpty(contact.getTitle())&&contact.getTitle().length()>=inputStr.length()
					&&contact.getTitle().substring(0, inputStr.length()).equals(inputStr)){
					activity.filteredContacts.add(contact);
				}
			}	
			activity.showContacts(activity.filteredContacts);
		}
		
		// Empty input shows the full list again, which brings back contacts whose compared field
		// is empty.
		if(inputStr.length()==0){
			activity.showContacts(activity.contacts);
		}
			
	}
	
}
