/*
 * Wraps a single fragment add transaction, so callers can attach a fragment into a container id
 * with an optional back-stack entry.
 */
package com.obralix.music.utils;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentHelper {

    /**
     * Adds the fragment into the container, on the back stack under its tag if asked. The commit
     * allows state loss, so a call after onSaveInstanceState does not throw.
     */
    public static void addFragment(Fragment fragment, boolean addToBackStack, String tag, FragmentManager fragmentManager, @IdRes int containerId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(containerId, fragment, tag);
        if (addToBackStack) {
            // The tag also serves as the back-stack entry's name, so popBackStack(tag, flags) can
            // find it.
            transaction.addToBackStack(tag);
        }
        // The commit is asynchronous: the fragment is attached when the manager next runs its
        // pending transactions, not when this returns.
        transaction.commitAllowingStateLoss();
    }
}
