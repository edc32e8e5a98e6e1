// Stand-in for androidx.recyclerview.widget.RecyclerView: a scrolling ViewGroup that creates and
// binds a ViewHolder for every adapter item (no recycling) and lays them out per its LayoutManager;
// without one set (app:layoutManager is not read) it uses a vertical LinearLayoutManager.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private final int touchSlop;
    private Adapter adapter;
    private LayoutManager layoutManager;
    private int contentWidth, contentHeight, pendingScroll = NO_POSITION;
    private float lastX, lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setLayoutManager(new LinearLayoutManager(context));
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.recyclerView = null;
        for (ViewHolder holder : holders) holder.owner = null;
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
            insert(0, adapter.getItemCount());
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // A null manager throws NullPointerException here, while the library accepts null and then
        // lays out no items.
        layoutManager.recyclerView = this;
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void scrollToPosition(int position) {
        pendingScroll = position;
        requestLayout();
    }

    public void smoothScrollToPosition(int position) {
        // This jumps at once with no animation, unlike the library, which scrolls smoothly toward
        // the item.
        scrollToPosition(position);
    }

    @SuppressWarnings("unchecked")
    void insert(int position, int count) {
        for (int p = position; p < position + count; p++) {
            int type = adapter.getItemViewType(p);
            ViewHolder holder = adapter.onCreateViewHolder(this, type);
            holder.viewType = type;
            holder.owner = this;
            holders.add(p, holder);
            addView(holder.itemView, p);
            // Each new item is created and bound right away, inside the notify call, while the
            // library defers this to its next layout pass and binds only items near the viewport.
            adapter.onBindViewHolder(holder, p);
        }
    }

    void remove(int position, int count) {
        for (int i = 0; i < count; i++) {
            holders.remove(position).owner = null;
            removeViewAt(position);
        }
    }

    @SuppressWarnings("unchecked")
    void change(int position, int count) {
        for (int p = position; p < position + count; p++) {
            if (adapter.getItemViewType(p) != holders.get(p).viewType) {
                remove(p, 1);
                insert(p, 1);
            } else {
                adapter.onBindViewHolder(holders.get(p), p);
            }
        }
    }

    void reset() {
        int count = adapter.getItemCount();
        if (holders.size() > count) remove(count, holders.size() - count);
        change(0, holders.size());
        insert(holders.size(), count - holders.size());
    }

    private boolean vertical() {
        return layoutManager.flow != LayoutManager.ONE_LINE;
    }

    boolean isVisible(int position, boolean completely) {
        View v = holders.get(position).itemView;
        if (v.getVisibility() == GONE) return false;
        boolean vertical = vertical();
        int start = (vertical ? v.getTop() - getScrollY() : v.getLeft() - getScrollX());
        int end = (vertical ? v.getBottom() - getScrollY() : v.getRight() - getScrollX());
        int size = vertical ? getHeight() : getWidth();
        return completely ? start >= 0 && end <= size : end > 0 && start < size;
    }

    private static int scrollAxisSpec(int parentSpec, int used, int dimension) {
        int mode = MeasureSpec.getMode(parentSpec);
        if (dimension >= 0) return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        if (dimension == LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - used), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = vertical();
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int usedH = padH + lp.leftMargin + lp.rightMargin, usedV = padV + lp.topMargin + lp.bottomMargin;
            child.measure(vertical ? getChildMeasureSpec(widthSpec, usedH, lp.width) : scrollAxisSpec(widthSpec, usedH, lp.width),
                    vertical ? scrollAxisSpec(heightSpec, usedV, lp.height) : getChildMeasureSpec(heightSpec, usedV, lp.height));
        }
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthSpec) - padH;
        int[] size = flow(width, false);
        setMeasuredDimension(resolveSize(size[0] + padH, widthSpec), resolveSize(size[1] + padV, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] size = flow(r - l - getPaddingLeft() - getPaddingRight(), true);
        contentWidth = size[0] + getPaddingLeft() + getPaddingRight();
        contentHeight = size[1] + getPaddingTop() + getPaddingBottom();
        if (pendingScroll >= 0 && pendingScroll < holders.size()) {
            View v = holders.get(pendingScroll).itemView;
            if (vertical()) {
                scrollTo(getScrollX(), reveal(getScrollY(), v.getTop() - getPaddingTop(), v.getBottom() + getPaddingBottom() - getHeight()));
            } else {
                scrollTo(reveal(getScrollX(), v.getLeft() - getPaddingLeft(), v.getRight() + getPaddingRight() - getWidth()), getScrollY());
            }
        } else {
            scrollTo(getScrollX(), getScrollY());
        }
        pendingScroll = NO_POSITION;
    }

    private static int reveal(int current, int start, int end) {
        return current > start ? start : Math.max(current, end);
    }

    /** Places the children line by line (per the LayoutManager's flow); returns the content size. */
    private int[] flow(int width, boolean place) {
        int x = 0, y = 0, line = 0, maxX = 0, n = getChildCount();
        boolean first = true;
        for (int k = 0; k < n; k++) {
            View child = getChildAt(layoutManager.reverse ? n - 1 - k : k);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int flow = layoutManager.flow;
            if (!first && (flow == LayoutManager.LINE_PER_ITEM || flow == LayoutManager.WRAP && (long) x + w > width)) {
                y += line;
                x = 0;
                line = 0;
            }
            if (place) {
                int left = getPaddingLeft() + x + lp.leftMargin, top = getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            line = Math.max(line, h);
            maxX = Math.max(maxX, x);
            first = false;
        }
        return new int[] {maxX, y + line};
    }

    @Override
    public void scrollTo(int x, int y) {
        // This moves the view's own scroll position, clamped to the content. The library's
        // RecyclerView ignores an absolute scrollTo, logging a warning, and scrolls only by
        // offsetting its children.
        super.scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), Math.max(0, Math.min(y, contentHeight - getHeight())));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return contentWidth;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, l - oldl, t - oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = e.getX();
            lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = Math.abs(vertical() ? e.getY() - lastY : e.getX() - lastX) > touchSlop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The list only follows the finger, and lifting it gives no fling, unlike the library.
            if (vertical()) scrollBy(0, (int) (lastY - e.getY()));
            else scrollBy((int) (lastX - e.getX()), 0);
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Items get plain MarginLayoutParams here, where the library gives each item a
        // RecyclerView.LayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.reset();
        }

        public final void notifyItemChanged(int position) {
            if (recyclerView != null) recyclerView.change(position, 1);
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int position, int count) {
            if (recyclerView != null) recyclerView.insert(position, count);
        }

        public final void notifyItemRemoved(int position) {
            if (recyclerView != null) recyclerView.remove(position, 1);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView owner;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getBindingAdapterPosition() {
            return owner == null ? NO_POSITION : owner.holders.indexOf(this);
        }
    }

    public abstract static class LayoutManager {
        /** How items flow: one a line, onto a new line when the line is full, or all on one line. */
        protected static final int LINE_PER_ITEM = 0, WRAP = 1, ONE_LINE = 2;
        protected int flow = LINE_PER_ITEM;
        RecyclerView recyclerView;
        boolean reverse;

        /** The number of item views showing in the list's viewport. */
        public int getChildCount() {
            int count = 0;
            if (recyclerView != null) {
                for (int i = 0; i < recyclerView.holders.size(); i++) if (recyclerView.isVisible(i, false)) count++;
            }
            return count;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
