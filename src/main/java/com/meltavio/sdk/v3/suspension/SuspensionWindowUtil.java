/*
 * Manages a single floating view in the window manager through a lazily created singleton: init
 * stores the context, showSuspensionView builds and adds the view, and removeSuspensionView takes
 * it down. The touch listener moves the window by raw pointer deltas. On release after a
 * horizontal move, it animates the view toward the side the pointer ended on and restarts the dock
 * timer. The dock task, the touch listener and the click listener share direction, expandedByTap
 * and mRecordRightXLocation to pick the collapsed style, the right-side offset and whether a tap
 * starts SuspensionActivityWeb. setEnabled switches all touch handling off.
 */
package com.meltavio.sdk.v3.suspension;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps one floating view in the window manager. It can be dragged, snaps to the nearer side when
 * released after a drag, and docks into a collapsed style 3 s after it is shown or dragged.
 */
public class SuspensionWindowUtil {
    private WindowManager windowManager;
    private SuspensionView suspensionView = null;
    private WindowManager.LayoutParams layoutParams;
    private Context mContext;
    /**
     * Created by getInstance and returned by init, so every caller shares the same view, timer and
     * animator through it.
     */
    private static SuspensionWindowUtil mInstance;
    public float startXs;
    public float startYs;
    /**
     * Starts at 1, the value of RIGHT, so a dock that runs before any drag shows the right bottom
     * style and applies the right offset.
     */
    private int direction = 1;
    private final int LEFT = 0;
    private final int RIGHT = 1;
    private ValueAnimator valueAnimator;
    private String TAG = "=======";
    private Timer mHideTimer;
    private final int LEFT_BOTTOM = 1;
    private final int RIGHT_BOTTOM = 2;
    private final int RIGHT_TOP = 3;
    private final int LEFT_TOP = 4;
    int expandedByTap = 0;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.i("========", "========onClick===");
            // The first tap only expands the view. The next tap opens SuspensionActivityWeb with
            // the ACCOUNT action. The dock timer resets expandedByTap, so after docking a tap
            // expands again.
            if (expandedByTap == 0) {
                expandedByTap = 1;
                suspensionView.showStyle(0);
            } else {
                expandedByTap = 0;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(mContext, SuspensionActivityWeb.class));
                intent.setAction(SupensionConfig.ACCOUNT);
                mContext.startActivity(intent);
            }
        }
    };
    /**
     * Used as the right-dock x until the first release on the right half of the screen; after that
     * it holds half the screen width, e.g. 540 on a 1080 px wide screen.
     */
    private int mRecordRightXLocation = 1131;
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        // startX holds half the raw X of the down event, while moveX holds the full raw X of the
        // latest down or move event, so the release logic compares moveX / 2 with startX.
        float startX, startY, moveX, moveY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Consuming every event while disabled keeps the view itself from seeing it, so
            // neither dragging nor the click listener runs.
            if (!mEnabled) {
                return true;
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The up event's own X picks the side, while the distance checks below use
                    // moveX from the last move event.
                    float endX = motionEvent.getRawX();
                    float endY = motionEvent.getRawY();
                    if (endX < (ScreenSizeUtil.getScreenWidth() / 2)) { //靠左部
                        Log.i("========", "========endX===" + endX + "==endY==" + endY);
                        direction = LEFT;
                        // Targets are plus or minus half the screen width: on a 1080 px screen a
                        // left release gives -540 and a right release gives 540.
                        endX = -(ScreenSizeUtil.getScreenWidth() / 2);
                    } else {
                        Log.i("========", "========endX===" + endX + "==endY==" + endY);
                        direction = RIGHT; //靠右
                        endX = ScreenSizeUtil.getScreenWidth() / 2;
                        mRecordRightXLocation = (int) endX;
                    }
                    // Runs only if X changed since the down event: a down at raw X 400 gives
                    // startX 200, and a last move at 406 gives 203, so the view animates and the
                    // dock is rearmed; with no move, moveX / 2 is 200 and no dock is scheduled.
                    if (moveX / 2 != startX) {
                        startAnim((int) moveX, (int) endX, direction);
                        schedulerHideTimer();
                    }
                    // Returning true on the up event keeps the view from handling it, so a drag
                    // whose X changed by more than 10 raw pixels does not also click: 400 to 430
                    // gives 215 against 200 and is consumed, while 400 to 406 still clicks.
                    if (Math.abs(startX - moveX / 2) > 5) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    suspensionView.showStyle(0);
                    startX = motionEvent.getRawX() / 2;
                    startY = motionEvent.getRawY();
                    moveX = motionEvent.getRawX();
                    moveY = motionEvent.getRawY();
                    // The pending dock is cancelled so the view cannot collapse mid-drag; it is
                    // rearmed on release only when X changed.
                    if (mHideTimer != null) {
                        mHideTimer.cancel();
                    }
                    Log.i("========", "========startX===" + startX + "==startY==" + startY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas are taken against the previous event's raw position, so the window
                    // follows the finger without knowing where inside the view it was touched.
                    float x = motionEvent.getRawX() - moveX;
                    float y = motionEvent.getRawY() - moveY;
                    layoutParams.x += x;
                    layoutParams.y += y;
                    windowManager.updateViewLayout(suspensionView, layoutParams);
                    moveX = motionEvent.getRawX();
                    moveY = motionEvent.getRawY();
                    // Public copies of the window position after each move step; this class does
                    // not read them.
                    startXs = layoutParams.x;
                    startYs = layoutParams.y;
                    break;
            }
            return false;
        }
    };

    private SuspensionWindowUtil() {

    }

    /**
     * Creates the instance on first call; the inner check stops two threads that both saw null
     * from each building one.
     */
    public static SuspensionWindowUtil getInstance() {
        if (mInstance == null) {
            synchronized (SuspensionWindowUtil.class) {
                if (mInstance == null) {
                    mInstance = new SuspensionWindowUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must run before showSuspensionView, which takes the window manager and builds the view from
     * this context; returning the instance allows chaining.
     */
    public SuspensionWindowUtil init(Context context) {
        mContext = context;
        return mInstance;
    }

    //显示
    public void showSuspensionView() {
        if (mContext != null) {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        // Any existing view is removed and its animation stopped first, so repeated calls leave
        // one floating view.
        if (suspensionView != null) {
            windowManager.removeView(suspensionView);
            suspensionView = null;
            stopAnim();
        }
        suspensionView = new SuspensionView(mContext);
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.width = suspensionView.width;
        layoutParams.height = suspensionView.height;
        // Starts at half the screen width in x and minus a quarter of the height in y, e.g. (540,
        // -480) on a 1080 by 1920 screen.
        layoutParams.x = ScreenSizeUtil.getScreenWidth() / 2;
        layoutParams.y = -(ScreenSizeUtil.getScreenHeight() / 4);
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Touches outside the view go to the windows behind it, and the view never takes key
        // focus, so the host screen keeps working around it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.format = PixelFormat.RGBA_8888;
        suspensionView.setOnTouchListener(touchListener);
        suspensionView.setOnClickListener(clickListener);
        windowManager.addView(suspensionView, layoutParams);
        // Arms the first dock, which uses whatever direction was left from earlier drags.
        schedulerHideTimer();
    }

    //移除
    public void removeSuspensionView() {
        if (suspensionView != null) {
            // Removal is synchronous; a dock task already scheduled still fires but returns when
            // it finds the view gone.
            windowManager.removeViewImmediate(suspensionView);
            suspensionView = null;
            stopAnim();
        }
    }


    //悬浮位置
    private void startAnim(int startx, final int endx, final int direction) {
        Log.e(TAG, "starAnim: " + endx);
        // Cancels any running animator so only one writes layoutParams.x at a time.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofInt(startx, endx);
        valueAnimator.setDuration(500);
        valueAnimator.setRepeatCount(0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (suspensionView == null) return;
                // The left branch ignores the animated value and sets the same x on every frame,
                // so the view lands at once; the right branch slides. With a 1080 px screen and a
                // 100 px view, a left snap gives -640, and a right snap from raw X 900 runs x from
                // 1000 down to 640.
                if (direction == LEFT) {
                    layoutParams.x = endx - suspensionView.width;
                } else {
                    layoutParams.x = (int) animation.getAnimatedValue() + suspensionView.width;
                }
                windowManager.updateViewLayout(suspensionView, layoutParams);
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    /**
     * Called whenever the view is dropped, so no later frame updates a view that is no longer in
     * the window manager.
     */
    private void stopAnim() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }


    //悬浮功能开关
    private boolean mEnabled = true;

    /**
     * Takes effect on the next touch event; a drag in progress stops moving, and a dock already
     * scheduled still fires.
     */
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
        MultiLogUtil.e(TAG, "setEnabled: " + mEnabled);
    }


    //悬浮停靠
    public void schedulerHideTimer() {
        if (suspensionView != null) {
            // Timer runs the task off the main thread, so the view work is posted to the UI
            // thread. After 3 s it shows the bottom style of the docked side and reapplies the
            // right offset. It also clears expandedByTap.
            if (mHideTimer != null) {
                mHideTimer.cancel();
            }
            mHideTimer = new Timer();
            mHideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // the view may have been removed before the timer fired
                    SuspensionView view = suspensionView;
                    if (view == null) return;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (suspensionView == null) return;
                            boolean isLeft = direction == LEFT;
                            suspensionView.showStyle(!isLeft ? RIGHT_BOTTOM : LEFT_BOTTOM);
                            if (!isLeft) {
                                startAnim(mRecordRightXLocation, mRecordRightXLocation, direction);
                            }
                            expandedByTap = 0;
                        }
                    });
                }
            }, 3000);
        }
    }

}
