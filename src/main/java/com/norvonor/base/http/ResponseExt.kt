package com.norvonor.base.http

import retrofit2.Response

/**
 * A successful HTTP answer with a body is a Success with that body; anything else is a Failure
 * carrying the HTTP status code and message.
 */
fun <T> Response<T>.processApiResponse(): Results<T> {
  val body = body()
  return if (isSuccessful && body != null) {
    Results.success(body)
  } else {
    Results.failure(Errors.ServerError(code(), message()))
  }
}
