/*
 * Photo helpers: decode a file scaled down toward a target size, turn a bitmap into a PNG stream
 * for upload, create a camera output file, and resolve a picture Uri to a file path.
 */
package cn.solterio.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 图片解码、压缩与拍照临时文件
 */
public class BitmapDecoder {

    // 按目标宽高取2的幂采样解码
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next halving still covers the target. For example,
        // 4000x3000 for a 1000x1000 target: 2 gives 2000x1500, which fits, but 4 gives 1000x750,
        // which is too short, so the sample stays 2.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    // PNG 数据流，作为上传表单的文件内容
    public static InputStream compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; the whole encoded image is held in
        // memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    // 拍照输出文件，路径存入 "imgFile" 供拍照返回后读取
    public static Uri getCaptureUri(Context context) {
        // A millisecond timestamp names the file, so each capture gets a new file.
        File file = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        SharedPrefs.putString(context, "imgFile", file.getAbsolutePath());
        return Uri.fromFile(file);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        // A file: Uri already carries the path; any other Uri is looked up through the media DATA
        // column, which gives null when no row is found.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
