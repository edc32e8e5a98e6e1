/*
 * Single callback that receives a non-null list of countries to display.
 */
package com.galnodor.ui.account.signin.countries;

import androidx.annotation.NonNull;

import com.galnodor.models.Country;

import java.util.List;

public interface CountryListView
{
    void showCountries(@NonNull List<Country> list);
}
