/*
 * Marker type bounding the state that BaseFragment subclasses receive.
 */
package com.norvonor.base.viewstate

interface IViewState
