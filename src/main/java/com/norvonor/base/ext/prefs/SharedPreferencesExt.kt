package com.norvonor.base.ext.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Boolean property stored in these preferences under [key]; reads [default] until it is set.
 */
fun SharedPreferences.boolean_(key: String, default: Boolean = false): ReadWriteProperty<Any, Boolean> =
  object : ReadWriteProperty<Any, Boolean> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = getBoolean(key, default)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
      edit().putBoolean(key, value).apply()
    }
  }
