package com.sybero.oms.common

/**
 * @description Intent传递的参数
 */
object Intents {

  /**
   * 用于显示的标题
   */
  const val EXTRA_TITLE = "key_extra_title"

  /**
   * 链接
   */
  const val EXTRA_URL = "key_extra_url"

}
