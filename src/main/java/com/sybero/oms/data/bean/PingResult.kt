/*
 * Holds one ping outcome: a success flag plus an optional delay text, null when absent.
 */
package com.sybero.oms.data.bean

data class PingResult(var result: Boolean, var delay: String? = null)
