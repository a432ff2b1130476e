package com.norvonor.base.logger

import timber.log.Timber

/**
 * Plants Timber's debug tree in debug builds; release builds log nothing.
 */
fun initLogger(isDebug: Boolean) {
  if (isDebug) {
    Timber.plant(Timber.DebugTree())
  }
}
