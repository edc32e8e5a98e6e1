// Stand-in for androidx.fragment: a fragment shown in a Dialog, which it shows while started and dismisses with its view.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

public class DialogFragment extends Fragment {
    private Dialog dialog;
    private boolean dismissed;

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme());
    }

    public int getTheme() {
        return 0;
    }

    public void dismiss() {
        if (dismissed) return;
        dismissed = true;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        if (manager != null) manager.beginTransaction().remove(this).commit();
    }

    @Override
    void onViewReady(View view) {
        // The dialog is built only after onCreateView, with null saved state; the library builds
        // it earlier, in onGetLayoutInflater, and passes the saved Bundle.
        dialog = onCreateDialog(null);
        if (view != null) dialog.setContentView(view);
        dialog.setOnDismissListener(d -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) dialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
