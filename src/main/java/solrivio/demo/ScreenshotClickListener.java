/*
 * Starts a map snapshot when LocationDemo's screenshot button is tapped. The finished image goes
 * to a ScreenshotShareCallback built on this listener, and a toast tells the person the capture is
 * under way.
 */
package solrivio.demo;

import android.view.View;
import android.widget.Toast;

class ScreenshotClickListener implements View.OnClickListener {

    final LocationDemo demo;

    ScreenshotClickListener(LocationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onClick(View v) {
        // Other views that share this listener are ignored.
        if (v.equals(demo.screenshotButton)) {
            demo.baiduMap.snapshot(new ScreenshotShareCallback(this));
            // Shown right after the snapshot request, before the image is ready.
            Toast.makeText(demo, "正在截取屏幕图片...", Toast.LENGTH_SHORT).show();
        }
    }
}
