package com.sybero.oms.common

/**
 * @description 公共String定义
 */
object Strings {

  /**
   * 隐私协议
   */
  const val URL_PRIVACY_POLICY = "file:///android_asset/license/privacy.html"

  /**
   * 用户协议
   */
  const val URL_USER_AGREEMENT = "file:///android_asset/license/agreement.html"

}
