/*
 * Binds one shared OkHttpClient and one Retrofit. The client is built through RetrofitUrlManager's
 * builder hook and adds BasicAuthInterceptor. Retrofit uses that client and a Gson converter, so a
 * Gson binding, such as serializableModule's, must be in the same container.
 */
package com.sybero.oms.di

import com.google.gson.Gson
import com.sybero.oms.http.interceptor.BasicAuthInterceptor
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

const val HTTP_CLIENT_MODULE_TAG = "http_client_module_tag"

/**
 * 后台接口地址；测试与本机运行时指向本机的替身服务
 */
var API_BASE_URL = "http://127.0.0.1:8080/"

/**
 * OkHttp (with RetrofitUrlManager's domain switching and Basic Auth) and the Retrofit built on it.
 */
val httpClientModule = Kodein.Module(HTTP_CLIENT_MODULE_TAG) {
  bind<OkHttpClient>() with singleton {
    RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())
      .addInterceptor(BasicAuthInterceptor())
      .build()
  }
  bind<Retrofit>() with singleton {
    // Retrofit reads API_BASE_URL when this singleton is first resolved, so the address must be
    // set before anything first asks for Retrofit.
    Retrofit.Builder()
      .baseUrl(API_BASE_URL)
      .client(instance())
      .addConverterFactory(GsonConverterFactory.create(instance<Gson>()))
      .build()
  }
}
