// Stand-in for com.google.android.material.badge.BadgeDrawable: a coloured circle with a number,
// drawn over the corner of the view it is attached to (BadgeUtils).
package com.google.android.material.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class BadgeDrawable extends Drawable {
    public static final int TOP_END = 8388661;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int badgeGravity = TOP_END, number, horizontalOffset, verticalOffset;

    private BadgeDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        text.setTextSize(10 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public static BadgeDrawable create(Context context) {
        return new BadgeDrawable(context);
    }

    public int getBackgroundColor() {
        return background.getColor();
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        invalidateSelf();
    }

    public int getBadgeTextColor() {
        return text.getColor();
    }

    public void setBadgeTextColor(int color) {
        text.setColor(color);
        invalidateSelf();
    }

    public int getBadgeGravity() {
        return badgeGravity;
    }

    /**
     * Gravity is only stored here. place always uses the top end corner, whatever Material gravity
     * is set.
     */
    public void setBadgeGravity(int gravity) {
        badgeGravity = gravity;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
        invalidateSelf();
    }

    public void setVisible(boolean visible) {
        setVisible(visible, false);
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    /** Centres the badge on the anchor's top end corner, moved inwards by the offsets. */
    void place(View anchor) {
        int x = anchor.getWidth() - horizontalOffset, y = verticalOffset;
        setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) return;
        float cx = getBounds().exactCenterX(), cy = getBounds().exactCenterY();
        canvas.drawCircle(cx, cy, radius, background);
        // Material draws a plain dot until a number is set and shows numbers above 999 as "999+".
        // This always draws the full number, 0 included.
        canvas.drawText(String.valueOf(number), cx, cy - (text.descent() + text.ascent()) / 2, text);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
