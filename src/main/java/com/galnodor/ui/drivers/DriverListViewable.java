/*
 * Callbacks for a driver list: show a nullable list, an empty state, or an int-coded error.
 */
package com.galnodor.ui.drivers;

import androidx.annotation.Nullable;

import com.galnodor.models.Driver;

import java.util.List;

public interface DriverListViewable
{
    void showDrivers(@Nullable List<Driver> drivers);
    void showEmptyState();
    void showError(int text);
}
