/*
 * Immutable login screen state: a loading flag, the last error and a pending UI event, with
 * initial() starting idle and both null.
 */
package com.sybero.oms.ui.guest.login

import com.norvonor.base.viewstate.IViewState

data class LoginViewState(
    val isLoading       : Boolean,
    val throwable       : Throwable?,
    val uiEvent         : LoginUIEvent?
) : IViewState {
    companion object {
        fun initial    () = LoginViewState(
              isLoading   = false
            , throwable   = null
            , uiEvent     = null
        )
    }
}
