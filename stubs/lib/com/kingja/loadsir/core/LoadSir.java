// Small stand-in for the LoadSir library, written from this app's callers.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/** Holds the app-wide callbacks and wraps views in a LoadService. */
public class LoadSir {
    private static LoadSir sDefault;
    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder b) {
        callbacks = new ArrayList<>(b.callbacks);
        defaultCallback = b.defaultCallback;
    }

    public static synchronized LoadSir getDefault() {
        if (sDefault == null) sDefault = new LoadSir(new Builder());
        return sDefault;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** target must be a View without a parent; return service.getLoadLayout() in its place. */
    public <T> LoadService<T> register(Object target, Callback.OnReloadListener listener) {
        if (!(target instanceof View)) throw new IllegalArgumentException("not a View: " + target);
        return new LoadService<>((View) target, callbacks, defaultCallback, listener);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> cls) {
            defaultCallback = cls;
            return this;
        }

        /** Makes this configuration the default instance. */
        public void commit() {
            synchronized (LoadSir.class) {
                sDefault = new LoadSir(this);
            }
        }
    }
}
