/*
 * Immutable about-screen state made of a loading flag, an error and a pending UI event; initial()
 * gives idle, with no error and no event.
 */
package com.sybero.oms.ui.main.about

import com.norvonor.base.viewstate.IViewState

data class AboutViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: AboutUIEvent?
) : IViewState {
    companion object {
        fun initial(): AboutViewState {
            return AboutViewState(
                isLoading = false,
                throwable = null,
                uiEvent = null
            )
        }
    }
}
