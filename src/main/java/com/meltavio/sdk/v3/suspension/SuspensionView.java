/*
 * Draws the floating account ball as an orange disc with a white dot, at a fixed size of 48 dp.
 * showStyle switches between the full ball and a faded half ball whose centre sits on the left or
 * right edge. onMeasure always reports that fixed size, whatever the parent allows.
 */
package com.meltavio.sdk.v3.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The floating account ball. Style 0 shows the whole ball; 1 and 2 dock it to the left or right
 * edge, half hidden and faded.
 */
public class SuspensionView extends View {

    private static final int STYLE_EXPANDED = 0;
    private static final int STYLE_LEFT = 1;
    private static final int STYLE_RIGHT = 2;

    /**
     * 悬浮球大小（px）
     */
    public int width;
    public int height;

    private int mStyle = STYLE_EXPANDED;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SuspensionView(Context context) {
        super(context);
        // Converts 48 dp to pixels; at a density of 3 that gives 144 px, and the height is set to
        // the same value.
        width = (int) (48 * context.getResources().getDisplayMetrics().density);
        height = width;
        setClickable(true);
    }

    /**
     * @param style 0 展开, 1 靠左停靠, 2 靠右停靠
     */
    public void showStyle(int style) {
        mStyle = style;
        // Only the expanded style is opaque; any other value, including unknown ones, fades the
        // ball to half.
        setAlpha(style == STYLE_EXPANDED ? 1f : 0.5f);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view is always exactly width by height.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For 144 px the radius is 72; taking the smaller side keeps the circle inside the view if
        // width and height ever differ.
        float radius = Math.min(width, height) / 2f;
        // Docked: the centre moves to the edge it sticks to, so only half the ball is drawn.
        float cx = radius;
        if (mStyle == STYLE_LEFT) {
            cx = 0;
        } else if (mStyle == STYLE_RIGHT) {
            cx = width;
        }
        mPaint.setColor(Color.parseColor("#FF8A00"));
        canvas.drawCircle(cx, height / 2f, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // The white dot has a third of the radius, 24 px for a 72 px ball, and moves with the
        // centre.
        canvas.drawCircle(cx, height / 2f, radius / 3, mPaint);
    }
}
