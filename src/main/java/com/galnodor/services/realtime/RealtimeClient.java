package com.galnodor.services.realtime;

import annotations.NonNull2;
import annotations.Nullable2;

import java.util.HashMap;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONObject;

/**
 * Contract for a realtime connection whose async members follow the Kotlin suspend convention,
 * each taking a Continuation and returning an Object result.
 */
public interface RealtimeClient
{
    @Nullable2
    Object connect(@Nullable2 HashMap<String, String> headers, @NonNull2 Continuation<? super RealtimeClient> continuation);

    @Nullable2
    Object disconnect(@NonNull2 Continuation<? super Unit> continuation);

    @Nullable2
    Object publish(@NonNull2 String event, @NonNull2 Continuation<? super Unit> continuation);

    boolean hasChannel(@NonNull2 String event);

    boolean isSubscribed(@NonNull2 String event);

    @Nullable2
    Object isConnected(@NonNull2 Continuation<? super Boolean> continuation);

    void handleEvent(@NonNull2 JSONObject json);

    /**
     * Completes with a kotlin Result holding a Boolean, so failure is carried in the result rather
     * than thrown.
     */
    @Nullable2
    Object sendPayload(@NonNull2 JSONObject json, @NonNull2 Continuation<? super Result<Boolean>> continuation);
}
