/*
 * Concrete binding for the referral-sharing layout; it locates its views once and hands them to
 * ReferralShareBinding. A static table maps view IDs to slots in the array that mapBindings fills
 * from the root. The private constructor unpacks those slots into the parent's fields. No
 * variables are bound and no fields are observed, so the dirty flags only record whether an empty
 * binding pass is still pending.
 */
package com.galnodor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galnodor.R;

public class ReferralShareDataBinding extends ReferralShareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    // Maps view IDs to their index in the bindings array
    static {
        sIncludes = null;
        // Slot 0 is left out because mapBindings stores the root layout there. The nine IDs take
        // slots 1 to 9, matching the array size of 10 passed in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.page_toolbar, 1);
        sViewsWithIds.put(R.id.back_press, 2);
        sViewsWithIds.put(2131427636, 3);
        sViewsWithIds.put(2131427955, 4);
        sViewsWithIds.put(2131427728, 5);
        sViewsWithIds.put(2131427965, 6);
        sViewsWithIds.put(2131428709, 7);
        sViewsWithIds.put(2131427543, 8);
        sViewsWithIds.put(2131428610, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ReferralShareDataBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast uses the slot number from the static table. For example, back_press was given 2,
     * so bindings[2] becomes backButton, and page_toolbar's 1 becomes toolbar. The arguments must
     * follow ReferralShareBinding's parameter order.
     */
    private ReferralShareDataBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root layout's tag is cleared once it has been found, and setRootTag then links this
        // binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks one pending pass, so the first rebind runs executeBindings, which only clears the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The write is guarded by this instance's lock, the same one that
                // hasPendingBindings and executeBindings use, so the check and the clear see a
                // consistent value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist on this binding, so the id and value are not stored anywhere.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
