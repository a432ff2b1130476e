/*
 * Drives the home tab's speed test in MainActivity under Robolectric. A tap runs a ping on another
 * thread, then a download stage sampled from ShadowTrafficStats, then an upload stage, and the run
 * ends with a result sheet. The main looper is advanced by hand, so each tick is elapsed sampling
 * time. AsyncTask work is captured instead of run.
 */
package com.sybero.oms

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybero.oms.ui.main.MainActivity
import com.sybero.oms.utils.NetworkUtils
import com.sybero.oms.widget.DashboardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowTrafficStats
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class HomeTest {

  private lateinit var a: Activity

  // DownloadImage would fetch from a public host: its work never runs; the traffic counters stand for it.
  private val downloads = mutableListOf<Runnable>()

  /**
   * Runs before each test. Every runnable handed to an AsyncTask executor is kept, so
   * secondTapCancelsTheRun can check that the single kept task was cancelled.
   */
  @Before
  fun noDownload() = ShadowPausedAsyncTask.overrideExecutor { downloads.add(it) }

  /**
   * Sets the ping target before the activity starts. It also resets total received bytes to 0, so
   * the counts set later are exact totals from the start of the run.
   */
  private fun launch(host: String) {
    NetworkUtils.pingHost = host
    ShadowTrafficStats.setTotalRxBytes(0)
    a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
  }

  private fun view(id: Int) = a.findViewById<View>(id)
  private fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
  private fun values() = listOf(R.id.mDelayValue, R.id.mDownloadValue, R.id.mUploadValue).map { text(it) }
  private fun tick(ms: Long) = ShadowLooper.idleMainLooper(ms, MILLISECONDS)
  private fun percent() = a.findViewById<DashboardView>(R.id.mDashboard).percent

  /** Taps start; the ping's start is seen task by task, then its end (from another thread) is awaited. */
  private fun tapAndPing() {
    view(R.id.mBtnSample).performClick()
    // Runs queued tasks one at a time, at most 20, stopping once the delay spinner shows. This
    // lets the running state be checked before the ping's result arrives.
    for (i in 0 until 20) if (view(R.id.mLoadingDelay).visibility != View.VISIBLE) ShadowLooper.shadowMainLooper().runOneTask()
    assertEquals(a.getString(R.string.action_net_sample_stop), text(R.id.mBtnSample))
    assertEquals(View.VISIBLE, view(R.id.mLoadingDelay).visibility)
    // Polls up to 300 times, sleeping 10 ms each time and draining the looper. That gives the ping
    // about 3 s to finish on its thread and hand over to the download stage.
    for (i in 0 until 300) {
      if (view(R.id.mLoadingDownload).visibility == View.VISIBLE) return
      Thread.sleep(10)
      ShadowLooper.idleMainLooper()
    }
    throw AssertionError("no download stage")
  }

  @Test
  fun runShowsDelayDownloadUploadAndResultSheet() {
    launch("127.0.0.1")
    assertEquals(a.getString(R.string.action_net_sample_start), text(R.id.mBtnSample))
    assertEquals(listOf("0ms", "0Kb/s", "0Kb/s"), values())
    tapAndPing()
    val delay = text(R.id.mDelayValue)
    assertTrue(delay, delay.matches(Regex("[0-9.]+ms")) && delay != "0ms")
    assertEquals(0, percent()) // first sample: no previous reading
    // Each second the total grows by 2000 * 1024 bytes. NetSpeedManager turns that into 2048000 *
    // 1000 / 1000 ms / 1024 = 2000 KB/s.
    for (s in 1..9) { // 2000 KB more each second: 20% of the dashboard
      ShadowTrafficStats.setTotalRxBytes(s * 2000 * 1024)
      tick(1000)
      assertEquals(20, percent())
    }
    tick(1000) // download average (0 + 9 * 2000) / 10 = 1800 KB/s; upload starts
    // The page shows the 1800 KB/s average as 1800 / 1024 = 1.7578, formatted as "1.76Mb/s".
    val download = String.format("%.2fMb/s", 1800 / 1024f)
    assertEquals(download, text(R.id.mDownloadValue))
    assertEquals(View.VISIBLE, view(R.id.mLoadingUpload).visibility)
    tick(1000) // upload sample 2000 / 5 + (0..500)
    assertTrue(percent() in 4..9)
    tick(9000)
    assertEquals(a.getString(R.string.action_net_sample_start), text(R.id.mBtnSample))
    val upload = text(R.id.mUploadValue).removeSuffix("Kb/s").toLong()
    assertTrue(upload in 360..860) // ((0..500) + 9 * (400..900)) / 10
    assertEquals(listOf(delay, download, "${upload}Kb/s"), values())
    val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
    val ids = listOf(R.id.tv_delay_value, R.id.tv_download_value, R.id.tv_upload_value)
    // The sheet shows the same download as the raw "1800Kb/s", unlike the page's Mb/s text.
    assertEquals(listOf(delay, "1800Kb/s", "${upload}Kb/s"), ids.map { sheet.findViewById<TextView>(it)!!.text.toString() })
    sheet.findViewById<View>(R.id.btn_close)!!.performClick()
    assertFalse(sheet.isShowing)
  }

  @Test
  fun secondTapCancelsTheRun() {
    launch("127.0.0.1")
    tapAndPing()
    tick(2000)
    // A second tap, two seconds into the download stage, stops the run.
    view(R.id.mBtnSample).performClick()
    ShadowLooper.idleMainLooper()
    val shown = values()
    // The counters stayed at 0 so far, so percent is 0. This jump would change it if any sample
    // still ran.
    ShadowTrafficStats.setTotalRxBytes(50_000_000)
    tick(30000) // timers stopped: no new sample, no change, no result sheet
    assertEquals(0, percent())
    assertEquals(shown, values())
    assertEquals(a.getString(R.string.action_net_sample_start), text(R.id.mBtnSample))
    for (id in listOf(R.id.mDelayValue, R.id.mDownloadValue, R.id.mUploadValue)) assertEquals(View.VISIBLE, view(id).visibility)
    assertEquals(View.INVISIBLE, view(R.id.mLoadingDownload).visibility)
    assertNull(ShadowDialog.getLatestDialog())
    // The one captured download task must be a Future that was cancelled.
    assertTrue((downloads.single() as Future<*>).isCancelled)
  }

  @Test
  fun pingFailureLeavesDelayAtZero() {
    launch("a..b") // rejected by the local resolver: no packet, no DNS query
    tapAndPing()
    // A failed ping keeps the initial "0ms" and shows the value rather than its spinner.
    assertEquals("0ms", text(R.id.mDelayValue))
    assertEquals(View.VISIBLE, view(R.id.mDelayValue).visibility)
  }
}
