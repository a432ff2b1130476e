/*
 * Holds the home screen's state as an immutable value, which the view model replaces through copy,
 * starting from initial's empty values.
 */
package com.sybero.oms.ui.main.home

import com.norvonor.base.viewstate.IViewState

data class HomeViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: HomeUIEvent?
) : IViewState {
    companion object {
        fun initial(): HomeViewState {
            return HomeViewState(
                isLoading = false,
                throwable = null,
                uiEvent = null
            )
        }
    }
}
