/*
 * Registers as the app's Glide module and swaps the loader Glide uses to turn a GlideUrl into an
 * InputStream. The replacement is backed by an OkHttp client built from
 * RetrofitClient.createHttpClientBuilder(false), so image downloads go through that client's
 * configuration instead of Glide's default networking.
 */
package com.galnodor.core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.galnodor.services.connect.RetrofitClient;

import java.io.InputStream;

@GlideModule
public class GlideManager extends com.bumptech.glide.module.AppGlideModule {
    private static String TAG = "GlideManager";

     @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry){
         Log.d(TAG, "registerComponents: ");
         // replace drops every loader already registered for GlideUrl to InputStream, so this
         // factory serves all such loads. The client is built each time this method runs, which
         // Glide does while setting up its registry.
         registry.replace(
                 GlideUrl.class,
                 InputStream.class,
                 new OkHttpUrlLoader.Factory(RetrofitClient.createHttpClientBuilder(false).build())
         );
     }
}
