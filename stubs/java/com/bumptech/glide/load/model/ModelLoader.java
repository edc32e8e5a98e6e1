// Stand-in for com.bumptech.glide.load.model.ModelLoader: opens the data (e.g. a stream) of a model (e.g. a URL).
package com.bumptech.glide.load.model;

import java.io.IOException;

public interface ModelLoader<Model, Data> {
    Data load(Model model) throws IOException;
}
