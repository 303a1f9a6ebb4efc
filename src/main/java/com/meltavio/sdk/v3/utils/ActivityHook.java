/*
 * Lets a translucent or floating activity with a fixed orientation start on API 26 by clearing its
 * requested orientation through reflection before the framework checks it. hookOrientation acts
 * only when the theme test in isTranslucentOrFloating holds.
 */
package com.meltavio.sdk.v3.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 (API 26) 上透明或浮动主题的 Activity 固定方向时, Activity.onCreate 会抛出
 * "Only fullscreen opaque activities can request orientation"。
 * 在 super.onCreate 之前调用: 仅在 API 26 且主题透明/浮动时把方向改成 UNSPECIFIED, 其他情况不做任何事。
 */
public class ActivityHook {

    public static void hookOrientation(Activity activity) {
        // Every other API level and every opaque theme returns at once, so the requested
        // orientation is kept there.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucentOrFloating(activity)) {
            return;
        }
        try {
            // Reaches a private framework field; if it is missing or inaccessible, the trace is
            // printed and the orientation stays as declared.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 与系统判断相同: 透明, 或浮动, 或 (未设置透明且可滑动关闭)
     */
    private static boolean isTranslucentOrFloating(Activity activity) {
        // obtainStyledAttributes 要求属性按 id 升序
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsFloating,
                android.R.attr.windowIsTranslucent,
                android.R.attr.windowSwipeToDismiss});
        boolean isFloating = ta.getBoolean(0, false);
        boolean isTranslucent = ta.getBoolean(1, false);
        // Swipe-to-dismiss counts only when windowIsTranslucent is absent from the theme; an
        // explicit false there wins over swipe.
        boolean isSwipeToDismiss = !ta.hasValue(1) && ta.getBoolean(2, false);
        ta.recycle();
        return isFloating || isTranslucent || isSwipeToDismiss;
    }
}
