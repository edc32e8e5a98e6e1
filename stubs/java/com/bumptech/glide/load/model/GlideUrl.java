// Stand-in for com.bumptech.glide.load.model.GlideUrl: an http(s) address to load from.
package com.bumptech.glide.load.model;

public class GlideUrl {
    private final String url;

    public GlideUrl(String url) {
        // A null or empty address is accepted here. Glide's GlideUrl throws for either.
        this.url = url;
    }

    public String toStringUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
