/*
 * Single callback receiving the configuration of a selected driver.
 */
package com.galnodor.ui.drivers;

import androidx.annotation.NonNull;

public interface DriverViewable
{
    void onDriverSelected(@NonNull DriverPresenter.ConfigDriver configDriver);
}
