// Small stand-in for the LoadSir library, written from this app's callers.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A state page (loading, error, empty...) described by a layout resource. */
public abstract class Callback {

    /** Layout resource id of this page. */
    protected abstract int onCreateView();

    /** Inflates this page's layout into parent's layout params (not attached). */
    public final View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(onCreateView(), parent, false);
    }

    /** Called when a shown page is tapped. */
    public interface OnReloadListener {
        void onReload(View v);
    }
}
