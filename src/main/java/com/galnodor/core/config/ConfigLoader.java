package com.galnodor.core.config;

import nullness.NonNull2;
import nullness.Nullable2;

import com.galnodor.models.Config;

import kotlin.Result;
import kotlin.coroutines.Continuation;

/**
 * Suspend-style loader: the result comes back through the continuation, and the return value may
 * be a suspension marker, hence Object.
 */
public interface ConfigLoader {

    /**
     * Fetches the app config.
     *
     * @param app             Application slug.
     * @param countryCode     Country code. May be null.
     * @return Result wrapping the config.
     */
    @Nullable2
    Object loadConfig(
        @NonNull2 String app,
        @Nullable2 String countryCode,
        @NonNull2 Continuation<? super Result<Config>> continuation
    );

    /**
     * Static helper that applies the default for countryCode when a caller omits it.
     */
    final class DefaultImpls {
        // Bit 2 of the mask means countryCode was omitted and defaults to null.
        public static Object loadConfig$default(ConfigLoader loader, String app, String countryCode, Continuation continuation, int mask, Object superCall) {
            // A non-null superCall is always rejected, so this path only serves direct calls.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadConfig-0E7RQCE");
            }
            // mask 2 or 3 passes null as countryCode; mask 0 passes the given value through.
            return loader.loadConfig(app, (mask & 2) != 0 ? null : countryCode, continuation);
        }
    }
}
