// Stand-in for androidx.swiperefreshlayout.widget.CircularProgressDrawable: a turning 3/4 ring
// (radius and stroke in pixels) in the first colour of its scheme.
package androidx.swiperefreshlayout.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class CircularProgressDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator rotation = ValueAnimator.ofFloat(0f, 360f);
    private float centerRadius, angle;

    public CircularProgressDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2.5f * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF000000);
        rotation.setDuration(1332);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidateSelf();
        });
    }

    /**
     * Only the first colour is ever drawn, unlike the library, which cycles through all the
     * colours of the scheme.
     */
    public void setColorSchemeColors(int... colors) {
        paint.setColor(colors[0]);
        invalidateSelf();
    }

    public float getStrokeWidth() {
        return paint.getStrokeWidth();
    }

    public void setStrokeWidth(float strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    public float getCenterRadius() {
        return centerRadius;
    }

    public void setCenterRadius(float centerRadius) {
        this.centerRadius = centerRadius;
        invalidateSelf();
    }

    @Override
    public void start() {
        rotation.start();
    }

    @Override
    public void stop() {
        rotation.cancel();
    }

    @Override
    public boolean isRunning() {
        return rotation.isRunning();
    }

    @Override
    public int getIntrinsicWidth() {
        return centerRadius > 0 ? (int) (2 * (centerRadius + paint.getStrokeWidth())) : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX(), cy = getBounds().exactCenterY();
        float r = centerRadius > 0 ? centerRadius : Math.min(getBounds().width(), getBounds().height()) / 2f - paint.getStrokeWidth();
        // The arc here is a fixed 270-degree sweep that only rotates, while the library's arc
        // grows and shrinks as it turns.
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 270, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
