/*
 * Describes one story with a list of images; every field defaults to empty or zero, enabling a
 * no-argument constructor.
 */
package com.sybero.oms.data.resp

data class Story(
    val ga_prefix: String = "",
    val hint: String = "",
    val id: Int = 0,
    val image_hue: String = "",
    val images: List<String> = emptyList(),
    val title: String = "",
    val type: Int = 0,
    val url: String = ""
)
