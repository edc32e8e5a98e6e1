// Stand-in for com.bumptech.glide.Registry: which loader Glide uses for a model and data type
// (http(s) addresses go through the GlideUrl -> InputStream loader).
package com.bumptech.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Registry {
    private final Map<List<Class<?>>, ModelLoaderFactory<?, ?>> factories = new HashMap<>();

    public <Model, Data> Registry replace(Class<Model> modelClass, Class<Data> dataClass, ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        factories.put(List.of(modelClass, dataClass), factory);
        return this;
    }

    @SuppressWarnings("unchecked")
    <Model, Data> ModelLoader<Model, Data> loader(Class<Model> modelClass, Class<Data> dataClass) {
        return ((ModelLoaderFactory<Model, Data>) factories.get(List.of(modelClass, dataClass))).build();
    }
}
