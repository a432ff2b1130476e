/*
 * Holds one measurement sample: delay as text, plus download and upload counts, all defaulting to
 * zero.
 */
package com.sybero.oms.data.bean

data class SampleResult(var delay: String = "0", var download: Long = 0, var upload: Long = 0)
