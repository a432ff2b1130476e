/*
 * Sealed base type for the UI events carried in NavigationViewState.uiEvent.
 */
package com.sybero.oms.ui.main.navigation

sealed class NavigationUIEvent {
}
