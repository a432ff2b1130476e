// Small stand-in for the qingmei2 MVVM-Architecture core library, written from this app's callers.
package com.qingmei2.architecture.core.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observes [liveData] with this owner and hands each non-null value to [observer]. */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.observe(this, Observer { value -> value?.let { observer(it) } })
}
