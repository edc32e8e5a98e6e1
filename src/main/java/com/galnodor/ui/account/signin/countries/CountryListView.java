package com.galnodor.ui.account.signin.countries;

import annotations.NonNull2;

import com.galnodor.models.Country;

import java.util.List;

/**
 * Callback that receives the list of countries to display.
 */
public interface CountryListView
{
    void showCountries(@NonNull2 List<Country> list);
}
