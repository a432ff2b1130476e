package com.norvonor.base.http

/**
 * Errors that a remote call reports.
 */
sealed class Errors(message: String) : Exception(message) {

  /**
   * The server answered with a failure [code] and its [msg].
   */
  class ServerError(val code: Int, val msg: String) : Errors("$code: $msg")
}
