/*
 * Generic response envelope: a typed payload alongside a numeric status code and message.
 */
package com.sybero.oms.data.resp

data class BaseResp<T>(val data: T, val code: Int, val msg: String)
