/*
 * Retrofit API with a form-encoded login POST and a news GET; both suspend and return the raw
 * Retrofit Response around a BaseResp, so callers must check HTTP status themselves.
 */
package com.sybero.oms.http.service

import com.sybero.oms.data.resp.BaseResp
import com.sybero.oms.data.resp.UserLoginResp
import com.sybero.oms.data.resp.ZhihuHotResp
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface UserService {

    /**
     * Each field goes into the form body; loginType is sent as 3 whenever the caller omits it.
     */
    @FormUrlEncoded
    @POST("login")
    suspend fun actionLogin(
        @Field("phone") phone: String?,
        @Field("password") password: String?,
        @Field("loginType") loginType: Int = 3
    ): Response<BaseResp<UserLoginResp>>

    /**
     * The leading slash resolves this path against the host root rather than appending to the base
     * URL's path.
     */
    @GET("/api/zhihu/latest")
    @Headers("Domain-Name: zhihu")
    suspend fun getZhihuHotNews(): Response<BaseResp<ZhihuHotResp>>

}
