/*
 * Album screen for the logged-in user. loadContent starts a background request, and AlbumHandler
 * passes the parsed reply to loadImages, which fills the grid adapter and the shared imageUrls
 * list. A trailing "plus" entry marks the add tile that the click listeners check for. The two URL
 * overrides supply the upload and delete endpoints to the base class.
 */
package com.jalsavik.ttyh.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumActivity extends AlbumBaseActivity {

	ProgressBar progressBar;

	private final Handler handler = new AlbumHandler(this);

	private LinearLayout noContentLayout;

	@Override
	protected String getUploadUrl() {
		return "http://api.example/mvc/uploadUserImgFromUPYun";
	}


	void loadImages(JSONObject jb) {

		try {
			ArrayList<String> imageList = new ArrayList<String>();

			JSONArray jArrImg = jb.optJSONArray("imageList");

			if (null == jArrImg || jArrImg.length() == 0) {
				noContentLayout.setVisibility(View.VISIBLE);
			} else {
				for (int i = 0; i < jArrImg.length(); i++) {
					imageList.add(jArrImg.getString(i));
				}

				// 隐藏提醒
				noContentLayout.setVisibility(View.GONE);
			}
			// The "plus" entry is appended even when no images came back, so the grid always shows
			// at least the add tile. For example, two URLs yield a three-item list.
			imageList.add("plus");
			imageUrls = imageList;
			adapter.setItems(imageList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	@Override
	protected String getDeleteUrl() {
		return "http://api.example/mvc/deleteTmpUserImg";
	}

	@Override
	void loadContent() {
		super.loadContent();

		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		if(progressBar!=null){
			progressBar.setVisibility(View.VISIBLE);
		}
		// The request below is started even when this check fails, and the toast only warns.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络不可用", Toast.LENGTH_LONG).show();
		}
		HttpRequestThread t = new HttpRequestThread(handler,
				"http://api.example/mvc/editUserInfoJson", 1);
		t.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);

		Button finishButton = (Button) findViewById(R.id.back_btn);
		finishButton.setOnClickListener(new FinishClickListener(this));

		noContentLayout = (LinearLayout) findViewById(R.id.noContentLy);

		// noContentLayout is looked up first because loadImages uses it when the reply arrives.
		loadContent();
	}


}
