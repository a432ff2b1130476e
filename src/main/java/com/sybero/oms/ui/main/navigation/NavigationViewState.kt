/*
 * Immutable navigation screen state: a loading flag, an optional error and an optional UI event.
 */
package com.sybero.oms.ui.main.navigation

import com.norvonor.base.viewstate.IViewState

data class NavigationViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: NavigationUIEvent?
) : IViewState {
    companion object {
        /**
         * Starting state: not loading, no error, no event.
         */
        fun initial(): NavigationViewState {
            return NavigationViewState(
                isLoading = false,
                throwable = null,
                uiEvent = null
            )
        }
    }
}
