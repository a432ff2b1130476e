/*
 * Reads and writes the privacy-agreement flag by passing straight through to
 * SplashLocalDataSource, which is also handed to BaseRepositoryLocal.
 */
package com.sybero.oms.ui.guest.splash

import com.norvonor.base.repository.BaseRepositoryLocal

class SplashRepository(
  private val localDataSource: SplashLocalDataSource
) : BaseRepositoryLocal<SplashLocalDataSource>(localDataSource) {
  fun isAgreePrivacy() = localDataSource.isAgreePrivacy
  fun setAgreePrivacy(agree: Boolean) {
    localDataSource.isAgreePrivacy = agree
  }
}
