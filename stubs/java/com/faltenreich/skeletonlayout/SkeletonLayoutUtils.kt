// Stand-in for com.faltenreich.skeletonlayout's RecyclerView.applySkeleton: while shown, the list
// holds itemCount skeleton rows of the given item layout in place of its adapter's items.
package com.faltenreich.skeletonlayout

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.applySkeleton(@LayoutRes listItemLayoutResId: Int, itemCount: Int): Skeleton =
    RecyclerViewSkeleton(this, listItemLayoutResId, itemCount)

private class RecyclerViewSkeleton(
    private val recyclerView: RecyclerView,
    @LayoutRes private val layoutResId: Int,
    private val rows: Int,
) : Skeleton {
    private var original: RecyclerView.Adapter<*>? = null
    private val skeletonAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = SkeletonLayout(parent.context)
            row.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            LayoutInflater.from(parent.context).inflate(layoutResId, row, true)
            row.showSkeleton()
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun getItemCount() = rows
    }

    override fun isSkeleton() = recyclerView.adapter === skeletonAdapter

    override fun showSkeleton() {
        if (isSkeleton()) return
        original = recyclerView.adapter
        recyclerView.adapter = skeletonAdapter
    }

    /** Puts back the adapter shown before; one the list got meanwhile stays. */
    override fun showOriginal() {
        if (isSkeleton()) recyclerView.adapter = original
    }
}
