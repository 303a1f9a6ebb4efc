/*
 * Adds a fragment into the container with the given id through one transaction; commit() schedules
 * the transaction, so the fragment is attached on a later main-loop pass.
 */
package com.meltavio.sdk.v3.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * 把 fragment 加到 containerId 指定的容器里
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment);
        transaction.commit();
    }
}
