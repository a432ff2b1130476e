package com.sybero.oms

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.sybero.oms.ui.guest.GuestActivity
import com.sybero.oms.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashTest {

  @Test
  fun firstLaunchShowsPrivacyPanel() {
    val activity = Robolectric.buildActivity(GuestActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    val panel = activity.findViewById<View>(R.id.mPrivacyContainer)
    assertEquals(View.VISIBLE, panel.visibility)
    assertEquals(View.GONE, activity.findViewById<View>(R.id.mTvCopyright).visibility)
    val text = activity.findViewById<TextView>(R.id.mTvPrivacy).text.toString()
    assertEquals(activity.getString(R.string.text_splash_agreement, activity.getString(R.string.text_user_agreement), activity.getString(R.string.text_privacy_policy)), text)
  }
}
