/*
 * Binds one Gson instance, which httpClientModule's converter factory resolves.
 */
package com.sybero.oms.di

import com.google.gson.Gson
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

const val SERIALIZABLE_MODULE_TAG = "serializable_module_tag"

val serializableModule = Kodein.Module(SERIALIZABLE_MODULE_TAG) {
  bind<Gson>() with singleton { Gson() }
}
