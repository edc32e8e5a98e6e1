package com.galnodor;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galnodor.databinding.ReferralShareDataBinding;

/**
 * Maps the app's data-binding layouts to their generated bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return layoutId == R.layout.referral_share ? new ReferralShareDataBinding(bindingComponent, view) : null;
    }
}
