/*
 * An OkHttp interceptor that forwards each request down the chain; one branch first rebuilds the
 * request with an Authorization header and its own URL before proceeding.
 */
package com.sybero.oms.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 *@description:Basic Auth 认证
 */
class BasicAuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var authRequest = chain.request()
        if ("".isNotEmpty()) {
            val pConnect = authRequest.url.toString()
            val build = authRequest
                .newBuilder()
                .addHeader("Authorization", "")// 返回一个新的Request.Builder重建去访问的URL
                .url(pConnect)
                .build()// 构建新的Request，然后去执行请求接口
            // Returning here skips the pass-through below, so proceed runs once per request.
            return chain.proceed(build)
        }
        return chain.proceed(authRequest)
    }
}
