/*
 * Shows one image full screen from the "url" intent extra and closes when the image is tapped.
 */
package cn.solterio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import cn.solterio.R;
import cn.solterio.util.BitmapDecoder;
import cn.solterio.util.DisplayUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BigImageActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image);
		// The extra must be present, since a null url would throw at the startsWith check below.
		String url=this.getIntent().getStringExtra("url");
		
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true).cacheInMemory(true)
		.cacheOnDisc(true).build();
		ImageView bigImg=(ImageView) findViewById(R.id.big_img);
		// Values starting with "http", https included, load through ImageLoader with memory and
		// disk caching; any other value is decoded here as a local path, sampled toward 1000dp
		// square in pixels.
		if(url.startsWith("http")){
			ImageLoader.getInstance().displayImage(url, bigImg, displayOptions);
		}else{
			bigImg.setImageBitmap(BitmapDecoder.decodeSampledBitmap(url, DisplayUtil.dpToPx(this, 1000.0F), DisplayUtil.dpToPx(this, 1000.0F)));
		}
		
		bigImg.setOnClickListener(new BigImageClickListener(this));
	}
}
