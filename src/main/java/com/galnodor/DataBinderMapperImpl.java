package com.galnodor;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galnodor.databinding.ReferralShareDataBinding;

/** The mapper the data-binding compiler generates for the app's one data-binding layout. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Any layout other than referral_share gives null, so callers must handle null.
        return layoutId == R.layout.referral_share ? new ReferralShareDataBinding(bindingComponent, view) : null;
    }
}
