// Stand-in for com.bumptech.glide.Glide: loads images off the main thread and hands them to
// targets on it. The app's AppGlideModule is named in the manifest as
// <meta-data android:name="<its class>" android:value="GlideModule"/> (no annotation processor
// here) and gets registerComponents once per Application.
package com.bumptech.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class Glide {
    private static Glide glide;
    final Context application;
    final Registry registry = new Registry();
    final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "glide-load");
        thread.setDaemon(true);
        return thread;
    });
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The latest request of each target (or ImageView); an older one's result is dropped. */
    final Map<Object, Object> currentRequests = Collections.synchronizedMap(new WeakHashMap<>());

    private Glide(Context application) {
        this.application = application;
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClient()));
    }

    public static synchronized Glide get(Context context) {
        Context application = context.getApplicationContext();
        // A different application context builds a new instance here, unlike Glide, whose one
        // instance lasts for the process.
        if (glide == null || glide.application != application) {
            glide = new Glide(application);
            try {
                ApplicationInfo info = application.getPackageManager()
                        .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    for (String name : info.metaData.keySet()) {
                        if (!"GlideModule".equals(info.metaData.get(name))) continue;
                        AppGlideModule module = (AppGlideModule) Class.forName(name).getDeclaredConstructor().newInstance();
                        module.registerComponents(application, glide, glide.registry);
                    }
                }
            } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
                Log.e("Glide", "Unable to set up the app's GlideModule", e);
            }
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context, get(context));
    }
}
