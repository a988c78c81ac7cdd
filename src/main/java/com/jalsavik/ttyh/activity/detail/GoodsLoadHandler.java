/*
 * Handles a goods detail response. The message object is turned into a string, parsed as JSON and
 * wrapped in UserProfile, whose pictures become the activity's imageUrls. With at least one
 * picture, the pager is shown, a sticky header is attached to the scroll view and the view is
 * scrolled past the header shortly after. showImages runs whenever parsing succeeds.
 */
package com.jalsavik.ttyh.activity.detail;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.solterio.R;
import cn.solterio.util.DisplayUtil;

import com.jalsavik.ttyh.header.ViewPagerHeaderBehavior;
import com.jalsavik.ttyh.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import widget.header.sticky.core.HeaderScrollBinder;

class GoodsLoadHandler extends Handler {
    final GoodsDetailActivity activity;

    GoodsLoadHandler(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            String str = msg.obj.toString();
            JSONObject jsonObject = new JSONObject(str);
            UserProfile userProfile = new UserProfile(jsonObject);

            activity.imageUrls = userProfile.getPictures();
            // Reset so the new picture list starts from its first page.
            activity.currentPage = 0;

            if (activity.imageUrls.size() > 0) {
                activity.pagerContainer.setVisibility(View.VISIBLE);
                final ScrollView scrollView = (ScrollView) activity.findViewById(R.id.scroll);
                LinearLayout scrollContent = (LinearLayout) activity.findViewById(R.id.scrollContent);

                Rect targetRect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(targetRect);
                // Makes the content at least the visible screen height minus 136 dp and minus the
                // top of the visible frame, so the view can scroll far enough to collapse the
                // header; e.g. a 1920 px screen at 3x density with a 72 px top gives 1920 - 408 -
                // 72 = 1440 px.
                scrollContent.setMinimumHeight(DisplayUtil.getScreenHeight(activity) - DisplayUtil.dpToPx(activity, 136f) - targetRect.top);

                ViewPagerHeaderBehavior headerBehavior = new ViewPagerHeaderBehavior(activity);
                // The header collapses to no less than 30 dp.
                HeaderScrollBinder.attachTo(scrollView).setHeader(R.id.viewPagerLayout, (ViewGroup) activity.findViewById(R.id.root))
                        .setHeaderMinHeight(DisplayUtil.dpToPx(activity, 30f)).setBehavior(headerBehavior).build();

                // Posted 50 ms later so the new minimum height can be laid out before the scroll.
                scrollView.postDelayed(new ScrollToContentTask(this, scrollView), 50);
            }
            activity.showImages();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
