// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter: each ViewPager2 page is a
// full-size container into which the activity's FragmentManager adds createFragment(position).
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentViewHolder> {
    private final FragmentManager fragmentManager;

    public FragmentStateAdapter(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public abstract Fragment createFragment(int position);

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FragmentViewHolder(container);
    }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {
        // Each rebind discards the old fragment and builds a new one with no restored state,
        // whereas the library saves and restores each page fragment's state.
        if (holder.fragment != null) fragmentManager.beginTransaction().remove(holder.fragment).commit();
        holder.fragment = createFragment(position);
        fragmentManager.beginTransaction().add(holder.itemView.getId(), holder.fragment, "f" + position).commit();
    }
}
