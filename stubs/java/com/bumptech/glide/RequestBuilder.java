// Stand-in for com.bumptech.glide.RequestBuilder: one image load. Resource ids load on the main
// thread; byte arrays, Files, paths and content/file/android.resource Uris are read and decoded on
// Glide's threads, http(s) Strings/Uris/GlideUrls are fetched through the Registry's GlideUrl loader
// (OkHttp). The placeholder shows from the start and stays when the load fails.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * Decodes each image at full size, with no memory cache and no scaling to the target's size,
 * unlike Glide, which caches results and downsamples them.
 */
public class RequestBuilder<TranscodeType> {
    static final int DRAWABLE = 0, BITMAP = 1, GIF = 2;
    private final Context context;
    private final Glide glide;
    private final int kind;
    private Object model;
    private boolean circleCrop;
    private int placeholderId;
    private Drawable placeholder;

    RequestBuilder(Context context, Glide glide, int kind) {
        this.context = context;
        this.glide = glide;
        this.kind = kind;
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> circleCrop() {
        circleCrop = true;
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    /**
     * The strategy is ignored in this stub, whereas Glide stores it and uses it for its disk
     * cache.
     */
    public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public Target<TranscodeType> into(ImageView view) {
        return into(new ImageViewTarget<>(view));
    }

    public <Y extends Target<TranscodeType>> Y into(Y target) {
        Object key = target instanceof ImageViewTarget ? ((ImageViewTarget<?>) target).view : target;
        Object request = new Object();
        glide.currentRequests.put(key, request);
        Drawable shown = placeholderId != 0 ? context.getDrawable(placeholderId) : placeholder;
        target.onLoadStarted(shown);
        Object source = model;
        if (source instanceof Integer) {
            // This stub reads resource ids on the main thread, whereas Glide decodes them on its
            // background threads.
            glide.mainHandler.post(() -> deliver(key, request, target, shown, fromResource((Integer) source)));
        } else {
            glide.executor.execute(() -> {
                Object result = null;
                try {
                    result = decode(fetch(source));
                } catch (IOException | RuntimeException e) {
                    Log.w("Glide", "Load failed for " + source, e);
                }
                Object loaded = result;
                glide.mainHandler.post(() -> deliver(key, request, target, shown, loaded));
            });
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object key, Object request, Target<TranscodeType> target, Drawable shown, Object result) {
        if (glide.currentRequests.get(key) != request) return;
        glide.currentRequests.remove(key);
        if (result == null) target.onLoadFailed(shown);
        else target.onResourceReady((TranscodeType) result, null);
    }

    private byte[] fetch(Object source) throws IOException {
        if (source instanceof byte[]) return (byte[]) source;
        if (source instanceof File) return Files.readAllBytes(((File) source).toPath());
        if (source instanceof String) {
            String path = (String) source;
            source = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        }
        if (source instanceof Uri) {
            Uri uri = (Uri) source;
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                source = new GlideUrl(uri.toString());
            } else {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    return in.readAllBytes();
                }
            }
        }
        if (source instanceof GlideUrl) {
            try (InputStream in = glide.registry.loader(GlideUrl.class, InputStream.class).load((GlideUrl) source)) {
                return in.readAllBytes();
            }
        }
        throw new IOException("Cannot load " + source);
    }

    private Object decode(byte[] data) throws IOException {
        // With circleCrop, a GIF here becomes a still circular bitmap, whereas Glide applies the
        // transformation to every animated frame.
        if (kind == GIF && !circleCrop) {
            try {
                return ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
            } catch (IOException | RuntimeException e) {
                Log.w("Glide", "Showing the first frame only", e);
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) throw new IOException("Not an image");
        return wrap(circleCrop ? crop(bitmap) : bitmap);
    }

    private Object fromResource(int resourceId) {
        Drawable drawable;
        try {
            drawable = context.getDrawable(resourceId);
        } catch (RuntimeException e) {
            Log.w("Glide", "Load failed for resource " + resourceId, e);
            return null;
        }
        if (kind != BITMAP && !circleCrop) return drawable;
        Bitmap bitmap = toBitmap(drawable);
        return wrap(circleCrop ? crop(bitmap) : bitmap);
    }

    private Object wrap(Bitmap bitmap) {
        return kind == BITMAP ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 128;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 128;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap crop(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix offset = new Matrix();
        offset.setTranslate((size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
        shader.setLocalMatrix(offset);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return circle;
    }

    private static final class ImageViewTarget<R> implements Target<R> {
        final ImageView view;

        ImageViewTarget(ImageView view) {
            this.view = view;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            if (placeholder != null) view.setImageDrawable(placeholder);
        }

        /**
         * Leaves the view unchanged, unlike Glide's ImageViewTarget, which sets the given error
         * drawable on the view.
         */
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
        }

        @Override
        public void onResourceReady(R resource, Transition<? super R> transition) {
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else {
                view.setImageDrawable((Drawable) resource);
                if (resource instanceof Animatable) ((Animatable) resource).start();
            }
        }

        /**
         * Empty in this stub, whereas Glide's ImageViewTarget stops any animation and sets the
         * placeholder on the view when the request is cleared.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }
}
