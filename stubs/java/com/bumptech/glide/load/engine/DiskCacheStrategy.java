// Stand-in for com.bumptech.glide.load.engine.DiskCacheStrategy: the stand-in Glide keeps no disk
// cache, so every strategy loads afresh.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
