/*
 * Fills a picture grid from a list of strings, choosing one of two cell layouts by a style flag
 * given at construction. getView reuses recycled cells through a holder stored in each view's tag,
 * then decides by the entry: the literal "plus" shows a plus background, an entry starting with
 * "http" is handed to the shared Universal Image Loader instance, and anything else is treated as
 * a local file path and decoded here. Local decodes are kept in a per-adapter map, so each path is
 * decoded only once. setItems swaps the list and asks the attached view to redraw.
 */
package cn.solterio.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.solterio.R;
import cn.solterio.util.BitmapDecoder;
import cn.solterio.util.DisplayUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册适配器, 它直接持有要显示的图片的列表
 */
public class AlbumGridAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<String> items;
    /**
     * Options applied to every remote load: the image view is cleared before loading starts, and
     * results are kept in the loader's memory and disk caches.
     */
    private final DisplayImageOptions displayOptions;
    /**
     * Decoded local bitmaps keyed by file path, shared by all cells for the adapter's lifetime.
     */
    private final Map<String, Bitmap> bitmapCache;
    private final int itemStyle;

    /**
     * 构造使用指定数据列表作为绑定数据的适配器
     * @param context 上下文, 通常是一个Activity
     * @param items 数据项列表
     * @param itemStyle 数据项布局样式, 0 使用普通布局, 否则使用大图布局
     */
    public AlbumGridAdapter(Context context, List<String> items, int itemStyle) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        // 创建图片缓存
        bitmapCache = new HashMap<String, Bitmap>();

        // 创建universal加载图片的控制器
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        this.itemStyle = itemStyle;
    }

    /**
     * 设置新的数据源, 并更新列表视图
     * @param items 新的数据源
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing; with 3 items, position 3 or -1
        // returns null.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when the list is reordered or
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取当前行的视图对象, null表示需要新建一个, 否则应使用缓存的convertView
        View view;
        AlbumViewHolder viewHolder;

        if (convertView == null) {
            // 创建行视图布局对象
            if (itemStyle == 0) {
                view = inflater.inflate(R.layout.album_grid_item, parent, false);
            } else {
                view = inflater.inflate(R.layout.album_grid_item_big, parent, false);
            }

            // 查找并获取其中的图片控件
            viewHolder = new AlbumViewHolder();
            // Both layouts must contain a view with id img; otherwise findViewById returns null
            // and the later image calls fail.
            viewHolder.imageView = (ImageView) view.findViewById(R.id.img);

            // 将数据持有者对象保存到视图Tag标记中
            view.setTag(viewHolder);
        } else {
            // 内存中已有行视图对象, 直接使用
            view = convertView;

            // 取出保存的行控件容器
            viewHolder = (AlbumViewHolder) view.getTag();
        }

        // 获取当前行对应的数据项对象
        String imgPath = items.get(position);

        // 将图片加载到行中控件列表的对应位置
        if( imgPath.equals("plus")){
            viewHolder.imageView.setImageDrawable(null);
            viewHolder.imageView.setBackgroundResource(R.drawable.group_detail_plus_normal);
        } else if (imgPath.startsWith("http")){
            ImageLoader.getInstance().displayImage(imgPath, viewHolder.imageView, displayOptions);
        } else {
            // A hit skips decoding. If a decode ever yields null, that null is stored but reads
            // back as a miss, so the path is decoded again on the next bind.
            Bitmap bitmap = bitmapCache.get(imgPath);

            // 如果图片对象没有在缓存中, 就从文件加载后存入缓存中
            if (bitmap == null) {
                //适配不同分辨率的手机
                bitmap = BitmapDecoder.decodeSampledBitmap(
                        imgPath, DisplayUtil.dpToPx(context, 200.0F), DisplayUtil.dpToPx(context, 200.0F));
                bitmapCache.put(imgPath, bitmap);
            }

            viewHolder.imageView.setImageBitmap(bitmap);
        }
        return view;
    }

    /**
     * 数据项布局中控件容器类, 用于快速保存与数据项布局中控件的对应关系
     */
    public class AlbumViewHolder {
        ImageView imageView;
    }
}
