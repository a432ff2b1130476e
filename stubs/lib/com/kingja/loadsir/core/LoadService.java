// Small stand-in for the LoadSir library, written from this app's callers.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Wraps a target view in a FrameLayout and switches between it and the callback pages. */
public class LoadService<T> {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private final FrameLayout loadLayout;
    private final View target;
    private final Callback.OnReloadListener listener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();

    LoadService(View target, List<Callback> list, Class<? extends Callback> defaultCallback,
                Callback.OnReloadListener listener) {
        this.target = target;
        this.listener = listener;
        for (Callback c : list) callbacks.put(c.getClass(), c);
        loadLayout = new FrameLayout(target.getContext());
        // The wrapper takes the target's place, so it takes its layout params too.
        if (target.getLayoutParams() != null) loadLayout.setLayoutParams(target.getLayoutParams());
        loadLayout.addView(target, new FrameLayout.LayoutParams(MATCH, MATCH));
        if (defaultCallback != null) showCallback(defaultCallback);
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    /** Shows the target view and hides every page. */
    public void showSuccess() {
        for (View page : pages.values()) page.setVisibility(View.GONE);
        target.setVisibility(View.VISIBLE);
    }

    /** Shows the page of cls on top; the target stays in the hierarchy, GONE. */
    public void showCallback(Class<? extends Callback> cls) {
        Callback callback = callbacks.get(cls);
        if (callback == null) throw new IllegalArgumentException("Callback not added: " + cls);
        View shown = pages.get(cls);
        if (shown == null) {
            shown = callback.createView(loadLayout.getContext(), loadLayout);
            if (listener != null) shown.setOnClickListener(listener::onReload);
            loadLayout.addView(shown, new FrameLayout.LayoutParams(MATCH, MATCH));
            pages.put(cls, shown);
        }
        for (View page : pages.values()) page.setVisibility(page == shown ? View.VISIBLE : View.GONE);
        target.setVisibility(View.GONE);
    }
}
