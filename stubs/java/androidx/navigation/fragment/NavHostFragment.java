// Stand-in for androidx.navigation (navigation-fragment): hosts the NavController of the graph its navGraph attribute names.
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public class NavHostFragment extends Fragment {
    private int graphId;
    private boolean defaultNavHost;
    private NavController navController;

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        graphId = attrs.getAttributeResourceValue(null, "navGraph", 0);
        defaultNavHost = attrs.getAttributeBooleanValue(null, "defaultNavHost", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is not passed to the NavController here, so its back stack starts fresh
        // after recreation, while the library's NavHostFragment restores it.
        navController = new NavController(requireContext(), getChildFragmentManager(), getId());
        if (defaultNavHost) requireActivity().getOnBackPressedDispatcher().addCallback(this, navController.onBackPressedCallback);
        if (graphId != 0) navController.setGraph(graphId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentContainerView view = new FragmentContainerView(inflater.getContext());
        view.setId(getId());
        Navigation.setViewNavController(view, navController);
        return view;
    }
}
