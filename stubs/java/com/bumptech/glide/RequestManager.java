// Stand-in for com.bumptech.glide.RequestManager: starts Glide requests for one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;
    private final Glide glide;

    RequestManager(Context context, Glide glide) {
        this.context = context;
        this.glide = glide;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<Drawable>(context, glide, RequestBuilder.DRAWABLE).load(model);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, glide, RequestBuilder.BITMAP);
    }

    /** The drawable animates when the platform's ImageDecoder can decode the GIF, else shows its first frame. */
    public RequestBuilder<Drawable> asGif() {
        // Typed as Drawable here. Glide's asGif gives RequestBuilder<GifDrawable>.
        return new RequestBuilder<>(context, glide, RequestBuilder.GIF);
    }
}
