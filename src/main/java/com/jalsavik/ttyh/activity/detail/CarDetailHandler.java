/*
 * Takes the user-profile JSON delivered in a Message on the truck detail screen, stores the
 * profile's image list on the activity and resets the current page to 0. With at least one image
 * it shows the pager and sizes the scroll content. It then binds the pager layout as a sticky
 * header of the ScrollView and schedules ScrollToPhotosRunnable. In every case that parses, it
 * ends by calling showImages. If the JSON fails to parse, the stack trace is printed and neither
 * the activity's fields nor its views change.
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

    class CarDetailHandler extends Handler {

        CarDetailHandler(CarDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // msg.obj must be non-null; its string form is taken as the response body.
                String result = msg.obj.toString();
                JSONObject object = new JSONObject(result);

                final UserProfile userProfile = new UserProfile(object);
                activity.imageUrls = userProfile.getImageList();
                activity.currentPage = 0;
                if (activity.imageUrls.size() > 0) {
                    activity.pagerContainer.setVisibility(View.VISIBLE);
                    final ScrollView scrollView = (ScrollView) activity.findViewById(R.id.scroll);
                    final LinearLayout content = (LinearLayout) activity.findViewById(R.id.scrollContent);
                    final Rect rootViewVisibleDisplayFrame = new Rect();
                    // Worked example: a 1920 px screen, 136 dp at density 3 (408 px) and a frame
                    // top of 72 px give a minimum content height of 1440 px.
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rootViewVisibleDisplayFrame);
                    // Let the content fill the screen below the status bar and header
                    content.setMinimumHeight(DisplayUtil.getScreenHeight(activity) - DisplayUtil.dpToPx(activity, 136) - rootViewVisibleDisplayFrame.top);

                    ViewPagerHeaderBehavior viewPagerHeaderBehavior = new ViewPagerHeaderBehavior(activity);
                    // The header is the viewPagerLayout found under root, with its minimum height
                    // set to 30 dp in pixels and its motion given to the ViewPagerHeaderBehavior
                    // built above.
                    HeaderScrollBinder.attachTo(scrollView).setHeader(R.id.viewPagerLayout, (ViewGroup) activity.findViewById(R.id.root))
                            .setHeaderMinHeight(DisplayUtil.dpToPx(activity, 30)).setBehavior(viewPagerHeaderBehavior).build();

                    // Posting with a 50 ms delay runs the scroll on the UI thread after this
                    // message returns, once the visibility and minimum-height changes above have
                    // been queued.
                    scrollView.postDelayed(new ScrollToPhotosRunnable(this, scrollView), 50);
                }
                // Runs for an empty image list too, after imageUrls and currentPage have been
                // reset.
                activity.showImages();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final CarDetailActivity activity;
    }
