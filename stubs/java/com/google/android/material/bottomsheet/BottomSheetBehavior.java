// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior: moves its sheet view
// down (translationY) to show only the peek height (collapsed), all of it (expanded) or none of it
// (hidden), and lets the user drag it between those when draggable. The sheet's parent places it
// (e.g. android:layout_gravity="bottom" in a CoordinatorLayout); a peek height left unset shows it whole.
package com.google.android.material.bottomsheet;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    private static final WeakHashMap<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();
    private final WeakReference<V> sheetRef;
    private int peekHeight = -1, state = STATE_COLLAPSED;
    private boolean hideable, draggable = true;
    private float downY, downTranslation;

    private BottomSheetBehavior(V sheet) {
        sheetRef = new WeakReference<>(sheet);
        sheet.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> v.setTranslationY(offset(state)));
        sheet.setOnTouchListener((v, e) -> draggable && drag(v, e));
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        // Material throws IllegalArgumentException unless the view's CoordinatorLayout params
        // carry a BottomSheetBehavior. Here any view gets one, made on first use.
        return (BottomSheetBehavior<V>) BEHAVIORS.computeIfAbsent(view, v -> new BottomSheetBehavior<>(view));
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        setState(state);
    }

    public boolean isHideable() {
        return hideable;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setState(int state) {
        if (state == STATE_HIDDEN && !hideable) return;
        this.state = state;
        V sheet = sheetRef.get();
        // Unlike Material, the sheet jumps to its offset with no settling animation.
        if (sheet != null) sheet.setTranslationY(offset(state));
    }

    private float offset(int state) {
        V sheet = sheetRef.get();
        int height = sheet == null ? 0 : sheet.getHeight();
        if (state == STATE_HIDDEN) return height;
        return state == STATE_COLLAPSED && peekHeight >= 0 ? Math.max(0, height - peekHeight) : 0;
    }

    private boolean drag(View sheet, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                downTranslation = sheet.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                float max = offset(hideable ? STATE_HIDDEN : STATE_COLLAPSED);
                sheet.setTranslationY(Math.max(0, Math.min(max, downTranslation + e.getRawY() - downY)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, the sheet snaps to the nearest allowed offset. Material also weighs
                // fling velocity.
                int nearest = STATE_EXPANDED;
                for (int candidate : new int[] {STATE_COLLAPSED, STATE_HIDDEN}) {
                    if ((candidate != STATE_HIDDEN || hideable)
                            && Math.abs(offset(candidate) - sheet.getTranslationY()) < Math.abs(offset(nearest) - sheet.getTranslationY())) {
                        nearest = candidate;
                    }
                }
                setState(nearest);
                break;
        }
        return true;
    }
}
