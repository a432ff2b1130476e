/*
 * Holds a date and two story lists, each defaulting to empty.
 */
package com.sybero.oms.data.resp

data class ZhihuHotResp(
    val date: String = "",
    val stories: List<Story> = listOf(),
    val top_stories: List<TopStory> = listOf()
)
