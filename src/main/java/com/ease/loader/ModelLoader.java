package com.ease.loader;

import com.ease.data.callback.DataLoadListener;

/**
 * Loader callbacks, the same as {@link DataLoadListener}.
 */
public final class ModelLoader {
    private ModelLoader() {
    }

    public interface Callback<T> extends DataLoadListener<T> {
    }
}
