/*
 * Outcomes the news screen handles: a loaded entity list, or a load failure.
 */
package com.sybero.oms.ui.main.news

import com.sybero.oms.data.entity.ZhihuMultiEntity

sealed class NewsUIEvent {

    data class DataLoadSuccess(val list: MutableList<ZhihuMultiEntity>) : NewsUIEvent()

    object DataLoadError : NewsUIEvent()
}
