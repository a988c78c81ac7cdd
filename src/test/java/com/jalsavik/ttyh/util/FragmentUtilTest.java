/*
 * Checks under Robolectric that FragmentUtil.replaceFragment puts a fragment into a chosen
 * container of an activity, after first confirming that the app's string resources and the
 * appcompat theme attribute resolve in the test.
 */
package com.jalsavik.ttyh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solterio.R;

@RunWith(RobolectricTestRunner.class)
public class FragmentUtilTest {
    @Test
    public void replaceFragmentShowsItInTheContainerUnderTheAppTheme() {
        // setupActivity takes the activity through create, start and resume, so it already has a
        // window when setContentView is called below.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // the app's resources and the linked appcompat theme come from the resource apk that aapt made
        assertEquals("天天有货", activity.getString(R.string.app_name));
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when the theme has no colorPrimary, so the test fails
        // here, before the fragment part, if the appcompat theme is not applied.
        assertTrue(activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true));

        FrameLayout container = new FrameLayout(activity);
        // A container built in code has no id, and the fragment's id is later compared with this
        // one.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Fragment fragment = new Fragment();
        FragmentUtil.replaceFragment(activity, container.getId(), fragment);
        // Any transaction committed by replaceFragment would otherwise run later on the main
        // thread; running it now lets the asserts see its result.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment.isAdded());
        // A fragment added into a container takes that container's view id as its own id.
        assertEquals(container.getId(), fragment.getId());
    }
}
