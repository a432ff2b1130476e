package com.norvonor.base.loadsir

import com.kingja.loadsir.callback.Callback
import com.sybero.oms.R

/**
 * The state pages that LoadSir shows over a registered view, each from its own layout.
 */

class EmptyCallback : Callback() {
  override fun onCreateView(): Int = R.layout.layout_empty
}

class ErrorCallback : Callback() {
  override fun onCreateView(): Int = R.layout.layout_error
}

class LoadingCallback : Callback() {
  override fun onCreateView(): Int = R.layout.layout_loading
}

class ShimmerCallback : Callback() {
  override fun onCreateView(): Int = R.layout.layout_shimmer
}

class TimeoutCallback : Callback() {
  override fun onCreateView(): Int = R.layout.layout_timeout
}
