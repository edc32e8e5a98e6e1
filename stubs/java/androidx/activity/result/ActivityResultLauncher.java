// Stand-in for androidx.activity: starts the contract's intent for a result and hands the parsed result to the callback.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public class ActivityResultLauncher<I> {
    private final Activity activity;
    private final int requestCode;
    private final ActivityResultContract<I, ?> contract;
    private final ActivityResultCallback<?> callback;

    public <O> ActivityResultLauncher(Activity activity, int requestCode, ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(I input) {
        activity.startActivityForResult(contract.createIntent(activity, input), requestCode);
    }

    /**
     * Results reach the callback only when the activity passes them to deliver itself; the
     * androidx launcher receives them through an ActivityResultRegistry.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deliver(int resultCode, Intent data) {
        ((ActivityResultCallback) callback).onActivityResult(contract.parseResult(resultCode, data));
    }
}
