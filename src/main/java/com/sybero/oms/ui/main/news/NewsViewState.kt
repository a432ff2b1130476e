/*
 * Immutable snapshot of the news screen holding a loading flag, the last error and a pending UI
 * event.
 */
package com.sybero.oms.ui.main.news

import com.norvonor.base.viewstate.IViewState

data class NewsViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: NewsUIEvent?
) : IViewState {

    companion object {
        fun initial(): NewsViewState = NewsViewState(
            false,
            null,
            null
        )
    }
}
