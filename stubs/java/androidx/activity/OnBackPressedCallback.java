// Stand-in for androidx.activity: a back-press handler that an OnBackPressedDispatcher calls while it is enabled.
package androidx.activity;

/**
 * This stub has no remove(), unlike androidx.
 */
public abstract class OnBackPressedCallback {
    private boolean enabled;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void handleOnBackPressed();
}
