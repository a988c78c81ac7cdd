/*
 * A GridView that is measured tall enough to lay out every row at once, then writes that measured
 * height into its own layout params.
 */
package com.jalsavik.ttyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    // 以 AT_MOST 测量，使 GridView 展开显示全部内容
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MEASURED_SIZE_MASK is the largest size a measure spec can hold, so AT_MOST with it
        // leaves the height effectively unbounded.
        int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK
                , MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        // 获取GridView实际高度  

        getLayoutParams().height = getMeasuredHeight(); 
    }
}
