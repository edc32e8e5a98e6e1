package com.galnodor.ui.drivers;

import annotations.NonNull2;

/**
 * Callback that receives the chosen driver's config.
 */
public interface DriverSelectionListener
{
    void onDriverSelected(@NonNull2 DriverPresenter.ConfigDriver configDriver);
}
