package com.galnodor.ui.account.singup;

import androidx.annotation.NonNull;

/**
 * Holds the log tag for city related use cases.
 */
public final class
CityUseCases
{
    /** Tag used for logging in city use cases. */
    @NonNull
    private static final String useCaseTag = "GetCitiesByNameUseCase";
}
