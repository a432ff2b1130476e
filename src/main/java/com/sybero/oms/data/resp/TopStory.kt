/*
 * Same shape as Story, but it carries a single image string instead of an image list.
 */
package com.sybero.oms.data.resp

data class TopStory(
    val ga_prefix: String = "",
    val hint: String = "",
    val id: Int = 0,
    val image: String = "",
    val image_hue: String = "",
    val title: String = "",
    val type: Int = 0,
    val url: String = ""
)
