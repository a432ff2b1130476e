/*
 * Sealed root for about-screen UI events; it declares no subtypes.
 */
package com.sybero.oms.ui.main.about

sealed class AboutUIEvent {

}
