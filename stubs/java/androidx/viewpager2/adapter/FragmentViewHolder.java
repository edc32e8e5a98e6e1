// Stand-in for androidx.viewpager2.adapter.FragmentViewHolder: a page's container and the fragment in it.
package androidx.viewpager2.adapter;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public final class FragmentViewHolder extends RecyclerView.ViewHolder {
    Fragment fragment;

    FragmentViewHolder(FrameLayout container) {
        super(container);
    }
}
