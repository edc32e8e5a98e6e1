// Stand-in for androidx.viewpager2.widget.ViewPager2: shows one page of its adapter at a time (the
// pages sit side by side in an inner horizontal RecyclerView, each as wide as the pager; their
// layouts must be match_parent); a horizontal swipe turns to the next or previous page.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ViewPager2 extends FrameLayout {
    private final RecyclerView pages;
    private final ArrayList<OnPageChangeCallback> callbacks = new ArrayList<>();
    private final int touchSlop;
    private int currentItem;
    private float downX;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pages = new RecyclerView(context);
        pages.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView.Adapter getAdapter() {
        return pages.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        pages.setAdapter(adapter);
        setCurrentItem(0);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        RecyclerView.Adapter adapter = getAdapter();
        item = Math.max(0, Math.min(item, adapter == null ? 0 : adapter.getItemCount() - 1));
        // The page jumps into place without animation, unlike the library, whose one-argument
        // setCurrentItem scrolls there smoothly.
        pages.scrollToPosition(item);
        if (item == currentItem) return;
        currentItem = item;
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) callback.onPageSelected(item);
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pages.scrollToPosition(currentItem);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = e.getX();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = e.getX();
        float dx = e.getX() - downX;
        // The page turns only when the finger lifts, and the pages never follow the drag, unlike
        // the library, where pages move with the finger and settle on release.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > touchSlop) setCurrentItem(currentItem + (dx < 0 ? 1 : -1));
        return true;
    }

    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }
}
