/*
 * Closed set of login screen events: rejected username, rejected password, or success carrying the
 * login response.
 */
package com.sybero.oms.ui.guest.login

import com.sybero.oms.data.resp.UserLoginResp

/**
 * Ui界面状态事件，使用sealed class
 */
sealed class LoginUIEvent {
    object IllegalUsername : LoginUIEvent()

    object IllegalPassword : LoginUIEvent()

    data class StateLoginSuccess(val resp: UserLoginResp) : LoginUIEvent()

}
