package com.sybero.oms.di

import org.kodein.di.Kodein

const val DB_MODULE_TAG = "db_module_tag"

/**
 * Nothing resolves a database yet.
 */
val dbModule = Kodein.Module(DB_MODULE_TAG) {
}
