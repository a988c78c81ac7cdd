/*
 * Help screen that stacks eight full-size drawable images in a ViewFlipper and pages through them
 * by vertical fling or the arrow button. dispatchTouchEvent routes every touch to a gesture
 * detector whose only acting callback is onFling. An upward swipe longer than one sixth of the
 * screen height shows the next image, and a downward one shows the previous image. Decoded bitmaps
 * are kept in a list so onDestroy can recycle them.
 */
package com.jalsavik.ttyh.activity.my;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.solterio.R;
import cn.solterio.util.DisplayUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 帮助主选项界面
 */
public class HelppageActivity extends Activity implements GestureDetector.OnGestureListener{

	/**
	 * The array length sets the last page index that onFling checks. onCreate adds exactly eight
	 * views by index, so the array and those calls must agree.
	 */
	final int[] helpImageIds = { R.drawable.help1, R.drawable.help2,
			R.drawable.help3, R.drawable.help4, R.drawable.help5,
			R.drawable.help6,R.drawable.help7,R.drawable.help8};

	private GestureDetector gestureDetector;
	ViewFlipper viewFlipper;
	ImageButton arrowButton;

	private List<Bitmap> bitmaps;

	/**
	 * Decodes the raw resource at full size and records the bitmap so onDestroy can free it. The
	 * stream is closed after decoding, and a close failure is ignored.
	 */
	private View createHelpView(int imgResId){
		ImageView imageView = new ImageView(this);
		InputStream imgStream = getResources().openRawResource(imgResId);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeStream(imgStream, null, options);
		bitmaps.add(bm);
		imageView.setImageBitmap(bm);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		try {
			imgStream.close();
		} catch (IOException e) {

		}
		return imageView;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		this.gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helppage_activity);

		ImageView closeButton = (ImageView) findViewById(R.id.backBtn);
		arrowButton = (ImageButton) findViewById(R.id.arrowBtn);
		bitmaps = new ArrayList<Bitmap>();

		closeButton.setOnClickListener(new HelpPageCloseListener(this));
		// 箭头按钮切换图片
		arrowButton.setOnClickListener(new HelpPageNextListener(this));
		this.gestureDetector = new GestureDetector(this, this);
		this.viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);

		viewFlipper.addView(createHelpView(helpImageIds[0]));
		viewFlipper.addView(createHelpView(helpImageIds[1]));
		viewFlipper.addView(createHelpView(helpImageIds[2]));
		viewFlipper.addView(createHelpView(helpImageIds[3]));
		viewFlipper.addView(createHelpView(helpImageIds[4]));
		viewFlipper.addView(createHelpView(helpImageIds[5]));
		viewFlipper.addView(createHelpView(helpImageIds[6]));
		viewFlipper.addView(createHelpView(helpImageIds[7]));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each recorded bitmap not yet recycled is recycled, and a garbage collection is requested
		// after each one.
		for(Bitmap bm:bitmaps){
			if(null != bm){
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
				System.gc();
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// The threshold depends only on screen height, and velocity is ignored. On a 1920-pixel
		// screen a swipe must travel more than 320 pixels.
		int height = DisplayUtil.getScreenHeight(this);
		// e1为初始位置的down事件,e2为滑动之后,手指抬起时的up事件,velocityX每秒x轴移动的像素，velocityY每秒y轴移动的像素
		// 如果手指的初始位置的y坐标比滑动之后抬起来的坐标大出屏幕高度的1/6以上,即翻到下一张
		if (e1.getY() - e2.getY() > height / 6) {
				// 当前图片是最后一张图片
			if (viewFlipper.getDisplayedChild() == helpImageIds.length - 1) {
				viewFlipper.stopFlipping();
			} else {
				arrowButton.setVisibility(View.VISIBLE);
				// 动态设定切换组件时即将进入的组件的进入动画以及被替换组件的离开动画
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_bottom_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_bottom_out));
				viewFlipper.showNext();
				result = true;
				// 如果为最后一张图片时,隐藏下翻按钮
				if (viewFlipper.getDisplayedChild() == helpImageIds.length - 1) {
					arrowButton.setVisibility(View.GONE);
				}
			}
			// 向上滑动时,e2.getY()-e1.getY()>0
		} else if (e1.getY() - e2.getY() < -(height / 6)) {
				// 当前图片是第一张图片
			if (viewFlipper.getDisplayedChild() == 0) {
				viewFlipper.stopFlipping();
			} else {
				arrowButton.setVisibility(View.VISIBLE);
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_up_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_up_out));
				viewFlipper.showPrevious();
				result = true;
				// 如果为第一张图片时,停止切换
				if (viewFlipper.getDisplayedChild() == 0) {
					viewFlipper.stopFlipping();
				}
			}
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}
}
