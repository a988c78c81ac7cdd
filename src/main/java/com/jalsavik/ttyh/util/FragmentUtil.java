/*
 * Swaps a fragment into an activity's container with a single replace transaction.
 */
package com.jalsavik.ttyh.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {
    @SuppressWarnings("ConstantConditions")
    public static void replaceFragment(FragmentActivity activity,
                                       int replaceId, Fragment fragment) {
        // An instance already attached is skipped, because adding the same fragment twice makes
        // the FragmentManager throw; commit() then applies the change asynchronously.
        if (fragment.isAdded()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(replaceId, fragment);
        transaction.commit();
    }
}
