// Stand-in for com.bumptech.glide.load.model.ModelLoaderFactory: makes the ModelLoader that a Registry entry uses.
package com.bumptech.glide.load.model;

public interface ModelLoaderFactory<Model, Data> {
    ModelLoader<Model, Data> build();
}
