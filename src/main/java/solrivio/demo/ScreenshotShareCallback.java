/*
 * Takes a map snapshot, writes it as a full-quality PNG to test.png in the external storage root,
 * shows the saved path and opens a share of the image with location-share text. A failed compress
 * shows an error toast instead, and stream exceptions are only printed.
 */
package solrivio.demo;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import cn.solterio.R;

import com.baidu.mapapi.map.BaiduMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ScreenshotShareCallback implements BaiduMap.SnapshotReadyCallback {

    final ScreenshotClickListener listener;

    ScreenshotShareCallback(ScreenshotClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        // The fixed name means each snapshot overwrites the previous one, including an image saved
        // by the trace snapshot callback.
        File file = new File(Environment.getExternalStorageDirectory(), "test.png");
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            boolean saved = snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The stream is flushed and closed before the result is checked, so a failed compress
            // still releases the file.
            out.flush();
            out.close();
            // A picture that could not be written is neither announced nor shared.
            if (!saved) {
                Toast.makeText(listener.demo, R.string.op_error, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(listener.demo, "屏幕截图成功，图片存在: " + file.toString(),
                    Toast.LENGTH_SHORT).show();
            LocationDemo.shareImage(listener.demo,
                    "将图片分享到", "将图片分享到",
                    "您的朋友通过好运速达与您分享一个位置", file.toString());
        } catch (FileNotFoundException e) {
            // Open or write failures skip both toasts and the share, leaving the user with no
            // feedback.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
