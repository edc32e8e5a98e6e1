package com.galnodor.ui.account.singup;

import annotations.NonNull2;

/**
 * Holds the log tag for city related use cases.
 */
public final class
CityUseCases
{
    /** Tag used for logging in city use cases. */
    @NonNull2
    private static final String useCaseTag = "GetCitiesByNameUseCase";
}
