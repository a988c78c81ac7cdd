/*
 * Base for the certificate picture pages; subclasses place the image slots and give them the
 * shared listeners below. When a picture comes back, onActivityResult resolves its path and
 * uploads it through AlbumBaseActivity.uploadImage, with an UploadResponseHandler bound to
 * selectedButton. handleUploadResult registers the resulting address, the verify flag and the
 * slot's index with the server. The page name drives the Umeng page tracking and, by default, the
 * verify flag.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;
import cn.solterio.util.HttpRequestThread;

import com.jalsavik.ttyh.activity.my.AlbumBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 证件图片页（身份、公司、车辆）的基类：图片格子的选图、上传 UPYun 后登记到服务器、删除，单项资料编辑入口
 */
abstract class BaseAddPictureActivity extends Activity {

	Context context = this;
	/**
	 * The same object as context; both point at this activity.
	 */
	Context activityContext = this;
	// 正在选图的格子
	ImageButton selectedButton;

	/**
	 * One instance of each listener is made with the activity and shared by every slot a subclass
	 * binds.
	 */
	View.OnClickListener imageClickListener = new ImageClickListener(this);
	View.OnClickListener readOnlyImageClickListener = new BigImageClickListener(this);
	View.OnClickListener layoutClickListener = new ImageSlotClickListener(this);
	View.OnLongClickListener imageLongClickListener = new PictureLongClickListener(this);

	// 登记（upyunImgUrl）与删除（imgUrl）证件图片，verifyFlag 指明是哪项认证的图片
	String getUploadUrl() {
		return "http://api.example/mvc/uploadVerifyImgFromUPYun";
	}

	// 与用户 verifyFlag 的位相同：身份 1、车辆 2、公司 4
	String getVerifyFlag() {
		String type = getUploadType();
		// A page whose upload type is "Truck" sends "2", and "Company" sends "4". Any other value,
		// such as the default class name "MyIdentityActivity", sends "1".
		return "Truck".equals(type) ? "2" : "Company".equals(type) ? "4" : "1";
	}

	protected String getUploadType() {
		return getPageName();
	}

	protected String getPageName() {
		// Defaults to the runtime class's simple name. Renaming a subclass changes the analytics
		// page name and, unless getUploadType is overridden, the verify flag.
		return getClass().getSimpleName();
	}

	void showPickImageDialog() {
		DialogUtil.createResArrayDialog(context, 0, "选择图片来源", R.array.menu_pic, new PickImageDialogListener(this)).show();
	}

	void bindEditField(LinearLayout layout, TextView text, String title, int requestCode) {
		// MyIdentityActivity passes 1 here and handles that code in its own onActivityResult
		// before this class sees it.
		layout.setOnClickListener(new FieldEditClickListener(this, title, text, requestCode));
	}

	static void setSoftInputVisible(Activity activity, boolean visible) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// Without a focused view there is no window token, so the keyboard is neither shown nor
		// hidden.
		if (focus != null) {
			if (visible) {
				imm.showSoftInput(focus, 0);
			} else {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
	}

	static void showImage(String url, ImageButton button, int width, int height) {
		// A null or empty url leaves the button as it is.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, button);
		}
	}

	void loadImage(String url, ImageButton button, int width, int height) {
		showImage(url, button, width, height);
	}

	// 删除后格子恢复为空
	void clearImage(ImageButton button) {
		// Goes through resetPictureButton, so a subclass's showPlaceholder override also puts back
		// its placeholder image.
		resetPictureButton(button);
	}

	protected void resetPictureButton(View button) {
		showPlaceholder(button);
	}

	protected void showPlaceholder(View button) {
		// Tags hold the picture URL elsewhere (MyIdentityActivity sets them when filling slots),
		// so an empty tag means the slot has no picture.
		button.setTag("");
	}

	/**
	 * UPYun 上传成功：把图片地址连同格子序号（格子在其所在行/列中的位置）登记到服务器
	 */
	static void handleUploadResult(BaseAddPictureActivity activity, JSONObject result, ImageButton button) {
		// The slot is the button's parent. Its index among its own parent's children is sent, so
		// layout order decides which picture is which; the second slot of a row sends index 1.
		View slot = (View) button.getParent();
		Map<String, String> params = new HashMap<String, String>();
		// The relative url from the upload reply is joined to the image host to form the full
		// address.
		params.put("upyunImgUrl", "http://images.cargo-app.example" + result.optString("url"));
		params.put("verifyFlag", activity.getVerifyFlag());
		params.put("index", String.valueOf(((ViewGroup) slot.getParent()).indexOfChild(slot)));
		// The request runs on its own thread. UploadMessageHandler is created here on the UI
		// thread and gets the reply there.
		new HttpRequestThread(new UploadMessageHandler(activity, button), activity.getUploadUrl(), params, 1).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel is dropped here, and so is a result with no chosen slot, because the upload
		// must report back to a slot.
		if (resultCode != RESULT_OK || selectedButton == null) {
			return;
		}
		String path = AlbumBaseActivity.pickedPicture(context, requestCode, data);
		// An empty path is dropped without a message, unlike the album screens, which show a
		// toast.
		if (!TextUtils.isEmpty(path)) {
			AlbumBaseActivity.uploadImage(path, new UploadResponseHandler(this, selectedButton, ProgressDialog.show(context,
					getString(R.string.app_name), getText(R.string.operating), true, false)));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getPageName());
	}

	@Override
	protected void onPause() {
		// Page end is reported before super.onPause, the reverse of onResume, where the start
		// follows super.onResume.
		MobclickAgent.onPageEnd(getPageName());
		super.onPause();
	}
}
