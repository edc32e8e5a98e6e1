/*
 * Declares a realtime client that connects with optional headers, disconnects, publishes events,
 * checks channels and subscriptions, handles incoming JSON, and sends JSON payloads.
 */
package com.galnodor.services.realtime;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONObject;

public interface RealtimeClient
{
    /**
     * Object-returning methods follow the Kotlin suspend calling convention: each returns its
     * result or the suspension marker and resumes the continuation later, and connect yields a
     * client.
     */
    @Nullable
    Object connect(@Nullable HashMap<String, String> headers, @NonNull Continuation<? super RealtimeClient> continuation);

    @Nullable
    Object disconnect(@NonNull Continuation<? super Unit> continuation);

    @Nullable
    Object publish(@NonNull String event, @NonNull Continuation<? super Unit> continuation);

    boolean hasChannel(@NonNull String event);

    boolean isSubscribed(@NonNull String event);

    @Nullable
    Object isConnected(@NonNull Continuation<? super Boolean> continuation);

    void handleEvent(@NonNull JSONObject json);

    @Nullable
    Object sendPayload(@NonNull JSONObject json, @NonNull Continuation<? super Result<Boolean>> continuation);
}
