package solrivio.demo;

import android.view.View;
import android.widget.Toast;

class SnapshotClickListener implements View.OnClickListener {
    final BaseMapDemo demo;

    SnapshotClickListener(BaseMapDemo baseMapDemo) {
        this.demo = baseMapDemo;
    }

    public void onClick(View v) {
        // The snapshot is delivered asynchronously to TraceSnapshotCallback. The short toast
        // shows while it is captured.
        this.demo.baiduMap.snapshot(new TraceSnapshotCallback(this));
        Toast.makeText(this.demo, "正在截取地图图片...", Toast.LENGTH_SHORT).show();
    }
}
