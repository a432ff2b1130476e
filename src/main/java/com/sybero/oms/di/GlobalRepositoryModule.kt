package com.sybero.oms.di

import org.kodein.di.Kodein

const val GLOBAL_REPOSITORY_MODULE_TAG = "global_repository_module_tag"

/**
 * Repositories shared across features; every repository is so far bound by its feature's module.
 */
val globalRepositoryModule = Kodein.Module(GLOBAL_REPOSITORY_MODULE_TAG) {
}
