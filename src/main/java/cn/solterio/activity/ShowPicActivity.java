/*
 * Shows a swipeable full-screen gallery of the "pics" intent list, starting at the "position"
 * extra. onCreate sets up the image options, inflater and views, then loadPages builds one page
 * per non-empty entry into pageViews. ShowPicPagerAdapter reads pageViews back for the ViewPager.
 * A "current/total" indicator is set, a ShowPicPageChangeListener is attached for page changes,
 * and tapping a page closes the activity.
 */
package cn.solterio.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.util.BitmapDecoder;
import cn.solterio.util.DisplayUtil;
import cn.solterio.util.LogUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShowPicActivity extends Activity {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Filled by loadPages and read directly by ShowPicPagerAdapter; it stays null when pics is
	 * null or empty, and then no adapter is set.
	 */
	List<View> pageViews;
	private ViewPager viewPager;
	List<String> pics;
	private int position;
	TextView indicator;
	private DisplayImageOptions displayOptions;

	private void loadPages() {
		if (pics != null && pics.size() > 0) {
			pageViews = new ArrayList<View>();
			for (String pic : pics) {
				if (!TextUtils.isEmpty(pic)) {
					LogUtils.info(pic);
					View view =inflater.inflate(R.layout.list_item_show_pic,
							null);
					ImageView img = (ImageView) view.findViewById(R.id.img);
					// Remote URLs load asynchronously through ImageLoader; other strings are
					// decoded at once as local paths, sampled toward 1000dp square.
					if(pic.startsWith("http")){
						ImageLoader.getInstance().displayImage(pic, img, displayOptions);
					}else{
						img.setImageBitmap(BitmapDecoder.decodeSampledBitmap(pic, DisplayUtil.dpToPx(context, 1000.0F), DisplayUtil.dpToPx(context, 1000.0F)));
					}
					pageViews.add(view);
				}
			}
			ShowPicPagerAdapter viewPagerAdapter = new ShowPicPagerAdapter(this);
			viewPager.setAdapter(viewPagerAdapter);
			viewPager.setCurrentItem(position);
			// Shown one-based: position 2 with five pics gives "3/5".
			indicator.setText((position+1)+ "/" + pics.size());

			viewPager.setOnPageChangeListener(new ShowPicPageChangeListener(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_pic);
		displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true).build();
		context = this;
		inflater = LayoutInflater.from(context);
		pics = getIntent().getStringArrayListExtra("pics");
		position = getIntent().getIntExtra("position", 0);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (TextView) findViewById(R.id.indicator);

		// Runs last because it needs inflater, displayOptions, viewPager and indicator to be set
		// above.
		loadPages();
	}

}
