/*
 * The two outcomes the splash view model posts: open the main page, or wait for privacy agreement.
 */
package com.sybero.oms.ui.guest.splash

sealed class SplashUIEvent {
  object OpenMainPage : SplashUIEvent()
  object WaitUserAgree : SplashUIEvent()
}
