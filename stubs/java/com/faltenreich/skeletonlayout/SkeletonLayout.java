// Stand-in for com.faltenreich.skeletonlayout.SkeletonLayout: a FrameLayout that, while showing
// its skeleton, draws a grey rounded block over the bounds of each visible leaf view instead of
// its children.
package com.faltenreich.skeletonlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SkeletonLayout extends FrameLayout implements Skeleton {
    private final Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean skeleton;

    public SkeletonLayout(Context context) {
        this(context, null);
    }

    public SkeletonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The mask colour and corner radius are fixed, and no shimmer runs, unlike the library's
        // SkeletonLayout, which reads its mask colour, corner radius and shimmer settings from its
        // attributes.
        mask.setColor(0xFFE0E0E0);
    }

    @Override
    public boolean isSkeleton() {
        return skeleton;
    }

    @Override
    public void showSkeleton() {
        skeleton = true;
        invalidate();
    }

    @Override
    public void showOriginal() {
        skeleton = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!skeleton) {
            super.dispatchDraw(canvas);
            return;
        }
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) drawMask(canvas, getChildAt(i), 0, 0, radius);
    }

    private void drawMask(Canvas canvas, View view, float x, float y, float radius) {
        if (view.getVisibility() != VISIBLE) return;
        x += view.getLeft();
        y += view.getTop();
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) drawMask(canvas, group.getChildAt(i), x - group.getScrollX(), y - group.getScrollY(), radius);
        } else {
            canvas.drawRoundRect(new RectF(x, y, x + view.getWidth(), y + view.getHeight()), radius, radius, mask);
        }
    }
}
