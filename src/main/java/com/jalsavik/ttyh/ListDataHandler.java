/*
 * Handles replies from HttpRequestThread for HomeFragment, writing results straight into the
 * fragment's fields on the handler's thread. Code 1000 fills the header with the description of
 * the user's newest product. Any other code ends the refresh and loading state; code 1 also
 * decodes the encrypted list page, merges it into the static cache of the current mode and redraws
 * through showData. Finally, the footer that offers further pages is set from dataArray and
 * noMoreData.
 */
package com.jalsavik.ttyh;

import android.os.Handler;
import android.os.Message;

import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListDataHandler extends Handler {
	final HomeFragment fragment;
	
	ListDataHandler(HomeFragment fragment)	{
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The first product in productList supplies the description, with escaped backslash-n or
		// backslash-r pairs turned into real line breaks; an empty list shows the not-published
		// text. A reply without productList throws, the error is printed, and the text is left
		// unchanged.
		if (msg.what == 1000) {
			String result = msg.obj.toString();
			try {
				JSONArray product = new JSONObject(result).getJSONArray("productList");
				if (product != null && product.length() != 0) {
					JSONObject rst = product.getJSONObject(0).getJSONObject("product");
					fragment.latestDescription = rst.getString("description");
					fragment.latestDescription = fragment.latestDescription.replaceAll("\\\\n|\\\\r", "\n");
					fragment.goodsSourceText.setText(fragment.latestDescription);
				} else {
					fragment.goodsSourceText.setText("尚未发布任何货源");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (fragment.pullToRefreshView != null) fragment.pullToRefreshView.onRefreshComplete();
			fragment.loading = false;
			fragment.dismissLoading();
			if (msg.what == 1) {
				try {
					String rst = msg.obj.toString();
					// The body is hex text; it is turned into bytes, decrypted with keyb and then
					// read as a UTF-8 JSON array.
					byte[] xb = StringUtil.hexToBytes(rst);
					// key for decrypting the list response
					byte[] keyb = StringUtil.hexToBytes("0000000000000000");
					byte[] tmp = StringUtil.decrypt(xb, keyb);
					
					String jsonStr = new String(tmp, "UTF-8");
					JSONArray array = new JSONArray(jsonStr);
					// A page of fewer than 10 entries is taken as the last one; for example, 7
					// entries set noMoreData and suppress the footer below.
					if (array.length() < 10) {
						fragment.noMoreData = true;
					}
					if (fragment.goodsPage) {
						// Page 0 or a missing cache starts a new array, so a refresh replaces the
						// list; later pages are appended after passing through distinctProducts or
						// distinctUsers.
						if (fragment.productCache == null || fragment.pageIndex == 0) {
							fragment.productCache = new JSONArray();
						}
						
						fragment.productCache = JsonUtil.appendAll(fragment.productCache, HomeFragment.distinctProducts(array));
						fragment.showData(fragment.productCache);
					} else {
						if (fragment.userCache == null || fragment.pageIndex == 0) {
							fragment.userCache = new JSONArray();
						}
						
						fragment.userCache = JsonUtil.appendAll(fragment.userCache, HomeFragment.distinctUsers(array));
						fragment.showData(fragment.userCache);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Removed first so that it is never added twice; it comes back only when data exists
			// and more pages may follow.
			fragment.listView.removeFooterView(fragment.footerView);
			if (fragment.dataArray != null && fragment.dataArray.length() > 0 && !fragment.noMoreData) {
				fragment.listView.addFooterView(fragment.footerView);
			}
		}
	}
}
