/*
 * Immutable splash screen state: initial() has no loading, error or event, and the view model
 * changes it only through copy.
 */
package com.sybero.oms.ui.guest.splash

import com.norvonor.base.viewstate.IViewState

data class SplashViewState(
  val isLoading: Boolean,
  val throwable: Throwable?,
  val uiEvent: SplashUIEvent?
) : IViewState {
  companion object {
    fun initial() = SplashViewState(
      isLoading = false,
      throwable = null,
      uiEvent = null
    )
  }
}
