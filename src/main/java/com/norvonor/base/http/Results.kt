package com.norvonor.base.http

/**
 * The outcome of a remote call: its data, or the error that stopped it.
 */
sealed class Results<out T> {

  data class Success<out T>(val data: T) : Results<T>()

  data class Failure(val error: Throwable) : Results<Nothing>()

  companion object {
    fun <T> success(data: T): Results<T> = Success(data)

    fun failure(error: Throwable): Results<Nothing> = Failure(error)
  }
}
