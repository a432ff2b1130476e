/*
 * Stores whether the user accepted privacy terms as a SharedPreferences boolean
 * "is_agree_privacy", read as false until written.
 */
package com.sybero.oms.ui.guest.splash

import android.content.SharedPreferences
import com.norvonor.base.ext.prefs.boolean_
import com.norvonor.base.repository.ILocalDataSource

class SplashLocalDataSource(
  prefs: SharedPreferences
) : ILocalDataSource {
  var isAgreePrivacy by prefs.boolean_("is_agree_privacy", false)
}
