/*
 * Closed set of home-screen events: a delay check whose finish carries a PingResult, download and
 * upload checks with start, update and finish cases carrying a Long speed, and cancelling all
 * tasks.
 */
package com.sybero.oms.ui.main.home

import com.sybero.oms.data.bean.PingResult

sealed class HomeUIEvent {

    object CheckDelayStart : HomeUIEvent()

    data class CheckDelayFinish(val result: PingResult) : HomeUIEvent()

    object CheckDownloadStart : HomeUIEvent()

    data class CheckDownloadUpdate(val speed: Long) : HomeUIEvent()

    data class CheckDownloadFinish(val speed: Long) : HomeUIEvent()

    object CheckUploadStart : HomeUIEvent()

    data class CheckUploadUpdate(val speed: Long) : HomeUIEvent()

    data class CheckUploadFinish(val speed: Long) : HomeUIEvent()

    object CancelAllTask : HomeUIEvent()
}
