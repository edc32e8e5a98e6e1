// Stand-in for com.bumptech.glide.annotation.GlideModule: marks the app's AppGlideModule (the
// stand-in Glide finds it through manifest meta-data, see Glide).
package com.bumptech.glide.annotation;

public @interface GlideModule {
}
