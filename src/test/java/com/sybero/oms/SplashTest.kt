/*
 * Tests GuestActivity's splash screen under Robolectric. First launch shows the consent block. The
 * agree button saves is_agree_privacy only when the box is ticked. With consent saved, the splash
 * shows the animated app name and later opens MainActivity. The two links each open a
 * WebViewFragment page. Consent is read from the default SharedPreferences of the test
 * application.
 */
package com.sybero.oms

import android.preference.PreferenceManager
import android.text.Spanned
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.sybero.oms.ui.guest.GuestActivity
import com.sybero.oms.ui.main.MainActivity
import com.sybero.oms.ui.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashTest {

  /**
   * A getter, so each read fetches the current application's preferences.
   */
  private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

  private fun launch(): GuestActivity {
    val activity = Robolectric.buildActivity(GuestActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    return activity
  }

  @Test
  fun firstLaunchAsksForConsentAndAnUntickedAgreeOnlyWarns() {
    val activity = launch()
    assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mPrivacyContainer).visibility)
    assertEquals(View.GONE, activity.findViewById<View>(R.id.mTvCopyright).visibility)
    val agreement = activity.getString(R.string.text_user_agreement)
    val privacy = activity.getString(R.string.text_privacy_policy)
    assertEquals(activity.getString(R.string.text_splash_agreement, agreement, privacy),
      activity.findViewById<TextView>(R.id.mTvPrivacy).text.toString())

    // With the box unticked, agree only shows the tips_unread_privacy toast. It starts nothing,
    // does not finish, and saves nothing.
    activity.findViewById<View>(R.id.mBtnAgree).performClick()
    ShadowLooper.idleMainLooper()
    assertEquals(activity.getString(R.string.tips_unread_privacy), ShadowToast.getTextOfLatestToast())
    assertNull(shadowOf(activity).nextStartedActivity)
    assertFalse(activity.isFinishing)
    assertFalse(prefs.contains("is_agree_privacy"))
  }

  @Test
  fun tickedAgreeSavesConsentAndOpensMainPage() {
    val activity = launch()
    activity.findViewById<CheckBox>(R.id.mCbPrivacy).isChecked = true
    activity.findViewById<View>(R.id.mBtnAgree).performClick()
    ShadowLooper.idleMainLooper()
    assertTrue(prefs.getBoolean("is_agree_privacy", false))
    assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    assertTrue(activity.isFinishing)
  }

  @Test
  fun savedConsentSlidesTheNameInThenOpensMainPage() {
    // commit writes at once, so the value is stored before the activity reads it.
    prefs.edit().putBoolean("is_agree_privacy", true).commit()
    val activity = launch()
    assertEquals(View.GONE, activity.findViewById<View>(R.id.mPrivacyContainer).visibility)
    assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mTvCopyright).visibility)
    assertTrue(activity.findViewById<View>(R.id.mTvAppName).animation != null)
    // One second of looper time is enough for MainActivity to be started and the splash finished.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    assertTrue(activity.isFinishing)
  }

  @Test
  fun eachLinkOpensItsPageAndBackReturnsToTheSplash() {
    val activity = launch()
    val text = activity.findViewById<TextView>(R.id.mTvPrivacy)
    val pages = mapOf(
      R.string.text_user_agreement to "file:///android_asset/license/agreement.html",
      R.string.text_privacy_policy to "file:///android_asset/license/privacy.html")
    for ((title, url) in pages) {
      val label = activity.getString(title)
      val spanned = text.text as Spanned
      // Finds the one clickable span whose covered text equals the link label. single fails if
      // none or several match.
      val span = spanned.getSpans(0, spanned.length, QMUITouchableSpan::class.java)
        .single { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() == label }
      // Calls the span's onClick as a tap on the link would.
      span.onClick(text)
      ShadowLooper.idleMainLooper()

      val page = activity.findFragment(WebViewFragment::class.java)
      val toolbar = page.requireView().findViewById<Toolbar>(R.id.mToolBar)
      assertEquals(label, toolbar.title)
      assertEquals(url, shadowOf(page.requireView().findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
      // The page covers the splash, so the text is hidden until back is pressed.
      assertFalse(text.isShown)

      toolbar.clickBack()
      assertNull(activity.findFragment(WebViewFragment::class.java))
      assertTrue(text.isShown)
    }
  }
}

/** Taps the toolbar's navigation (back) button. */
fun Toolbar.clickBack() {
  (0 until childCount).map(::getChildAt).first { it is ImageButton }.performClick()
  // Drains the looper so the back navigation has finished before the caller checks.
  ShadowLooper.idleMainLooper()
}
