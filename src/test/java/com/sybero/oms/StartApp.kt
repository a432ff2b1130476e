package com.sybero.oms

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sybero.oms.ui.guest.GuestActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Starts the app the way its host does (here Robolectric: BaseApplication from the manifest, then the
 * launcher GuestActivity), lets it settle and prints the texts the screen shows, one a line.
 * Not a test: run it alone with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

  @Test
  fun start() {
    val activity = Robolectric.buildActivity(GuestActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    println("---- ${activity.javaClass.simpleName} shows:")
    printTexts(activity.window.decorView)
  }

  private fun printTexts(view: View) {
    if (!view.isShown) return
    if (view is TextView && view.text.isNotBlank()) println(view.text)
    if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
  }
}
