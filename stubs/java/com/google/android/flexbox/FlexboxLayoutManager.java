// Stand-in for com.google.android.flexbox.FlexboxLayoutManager: items in rows that wrap onto a new
// row when full (FlexWrap.WRAP, the default), each row starting at the left (JustifyContent.FLEX_START).
package com.google.android.flexbox;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps settings only and places no items, unlike the library.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexWrap, justifyContent = JustifyContent.FLEX_START;

    public FlexboxLayoutManager(Context context) {
        setFlexWrap(FlexWrap.WRAP);
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        flow = flexWrap == FlexWrap.NOWRAP ? ONE_LINE : WRAP;
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
    }
}
