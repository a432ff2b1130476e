package com.sybero.oms.di

import com.sybero.oms.http.service.ServiceManager
import com.sybero.oms.http.service.UserService
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

const val SERVICE_MODULE_TAG = "service_module_tag"

/**
 * The Retrofit services, gathered in the ServiceManager that the data sources take.
 */
val serviceModule = Kodein.Module(SERVICE_MODULE_TAG) {
  bind<UserService>() with singleton { instance<Retrofit>().create(UserService::class.java) }
  bind<ServiceManager>() with singleton { ServiceManager(instance()) }
}
