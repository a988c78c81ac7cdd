/*
 * Saves a map snapshot of a shipment's route as a full-quality PNG in test.png at the external
 * storage root. It reports the saved path and offers the image for sharing with route-share text.
 * A failed compress shows an error toast instead, and stream exceptions are only printed.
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

class TraceSnapshotCallback implements BaiduMap.SnapshotReadyCallback {

    /**
     * The owning click listener supplies the activity used for toasts and as the share source.
     */
    final SnapshotClickListener owner;

    TraceSnapshotCallback(SnapshotClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        // This is the same path the screenshot callback uses, so the two overwrite each other's
        // image.
        File file = new File(Environment.getExternalStorageDirectory(), "test.png");
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            boolean saved = snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Flushing and closing happen before the result check, so the file is released whether
            // or not compress succeeded.
            out.flush();
            out.close();
            // A picture that could not be written is neither announced nor shared.
            if (!saved) {
                Toast.makeText(this.owner.demo, R.string.op_error, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this.owner.demo, "地图截图成功，图片存在: " + file.toString(),
                    Toast.LENGTH_SHORT).show();
            LocationDemo.shareImage(this.owner.demo,
                    "将运单运输轨迹分享到", "将运单运输轨迹分享到",
                    "您的朋友通过好运速达与您分享了一个运单运输轨迹", file.toString());
        } catch (FileNotFoundException e) {
            // Open or write failures are only printed, so no toast appears and nothing is shared.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
