package com.sybero.oms.common

/**
 * 公共long定义
 */
object Longs {

  /**
   * 默认防抖时间
   */
  const val DEFAULT_DEBOUNCE = 1000L

}
