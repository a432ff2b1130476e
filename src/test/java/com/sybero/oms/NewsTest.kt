/*
 * Tests the News tab: its list, its LoadSir pages and pull-to-refresh. It runs against a
 * NewsServer that replies only when the test calls answer or fail. RetrofitUrlManager's "zhihu"
 * domain is pointed at that server after the activity starts and before the tab is tapped. waitFor
 * drains the looper while replies arrive on other threads.
 */
package com.sybero.oms

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sybero.oms.data.resp.Story
import com.sybero.oms.data.resp.TopStory
import com.sybero.oms.stub.NewsServer
import com.sybero.oms.ui.main.MainActivity
import com.sybero.oms.ui.webview.WebViewFragment
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NewsTest {
  private val server = NewsServer()
  private lateinit var activity: MainActivity
  private val refresh get() = activity.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
  private val list get() = activity.findViewById<RecyclerView>(R.id.mRecyclerView)

  @After fun stop() = server.shutdown()

  /**
   * Builds a story whose image and link URLs point at the server, so nothing it loads leaves this
   * machine.
   */
  private fun story(n: Int) = Story(hint = "hint $n", title = "story $n",
    images = listOf(server.url("/img/$n.jpg").toString()), url = server.url("/story/$n").toString())

  /** Opens the main page, points "zhihu" at the stand-in, taps the News tab. */
  private fun openNewsTab() {
    activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    RetrofitUrlManager.getInstance().putDomain("zhihu", server.url("/").toString())
    // The tab items are children of the bottom view's first child, and index 1 is News.
    val tabs = activity.findViewById<ViewGroup>(R.id.mBottomView).getChildAt(0) as ViewGroup
    tabs.getChildAt(1).performClick()
    ShadowLooper.idleMainLooper()
  }

  /** What the News tab shows: the list (its refresh layout) or a LoadSir page. */
  private fun page() = (refresh.parent as ViewGroup).children.single { it.isVisible }

  /**
   * The error page is recognised by its first child being a TextView with the error text.
   */
  private fun errorShown() =
    ((page() as ViewGroup).getChildAt(0) as? TextView)?.text == activity.getString(R.string.text_state_error)

  private fun count() = list.adapter!!.itemCount

  /**
   * findViewHolderForAdapterPosition gives null for rows not laid out, and the !! turns that into
   * a failure.
   */
  private fun rowText(i: Int, id: Int) =
    list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id).text.toString()

  private fun waitFor(done: () -> Boolean) {
    // Up to 100 tries 50 ms apart, about 5 s in all, then one last assert, so a timeout fails the
    // test.
    repeat(100) { if (done()) return; Thread.sleep(50); ShadowLooper.idleMainLooper() }
    assertTrue(done())
  }

  /** A pull: the spinner shows and the listener is called. */
  private fun pull() {
    // mListener is private in SwipeRefreshLayout. Reading it by reflection lets the test call
    // onRefresh as a pull would, after showing the spinner.
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    refresh.isRefreshing = true
    (field.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    ShadowLooper.idleMainLooper()
  }

  @Test
  fun listsStoriesThenTopStoriesAndOpensTheTappedOne() {
    openNewsTab()
    // The shimmer page (placeholder bars) while the stand-in holds its answer.
    assertEquals(activity.getColor(R.color.colorPlaceholder), ((page() as ViewGroup).getChildAt(0).background as ColorDrawable).color)
    val top = TopStory(hint = "hint 3", title = "story 3",
      image = server.url("/img/3.jpg").toString(), url = server.url("/story/3").toString())
    // Sends two stories and one top story.
    server.answer(listOf(story(1), story(2)), listOf(top))
    waitFor { page() == refresh && list.childCount == 3 }
    // Expects view type 2 for each story and 3 for the top story listed after them.
    assertEquals(listOf(2, 2, 3), (0..2).map { list.adapter!!.getItemViewType(it) })
    assertEquals(listOf("story 1", "story 2", "story 3"), (0..2).map { rowText(it, R.id.mTvNewsTitle) })
    assertEquals(listOf("hint 1", "hint 2", "hint 3"), (0..2).map { rowText(it, R.id.mTvNewsAuthor) })

    // Tapping row 1 opens story 2 in a WebViewFragment found by its class-name tag, and the list
    // is hidden.
    list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    ShadowLooper.idleMainLooper()
    val tag = WebViewFragment::class.java.name
    val web = activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    assertEquals("story 2", web.findViewById<Toolbar>(R.id.mToolBar).title)
    assertEquals(story(2).url, shadowOf(web.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
    assertFalse(list.isShown)

    // Back removes the web page and shows the list again.
    activity.onBackPressedDispatcher.onBackPressed()
    ShadowLooper.idleMainLooper()
    assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
    assertTrue(list.isShown)
  }

  @Test
  fun anotherCodeShowsTheErrorPage() {
    openNewsTab()
    // A 401 answer with a message must show the error page and leave the list empty.
    server.answer(listOf(story(1)), code = 401, msg = "token expired")
    waitFor { errorShown() }
    assertEquals(0, count())
  }

  @Test
  fun pullToRefreshLoadsAgainWithoutShimmer() {
    openNewsTab()
    // An empty answer still shows the list, not a LoadSir page.
    server.answer(listOf())
    waitFor { page() == refresh }
    assertEquals(0, count())

    pull()
    // While refreshing, the list stays shown and no shimmer page replaces it.
    assertEquals(refresh, page())
    server.answer(listOf(story(4).copy(images = listOf()))) // a story without images binds too
    waitFor { list.childCount == 1 }
    // The spinner stops once the data arrives.
    assertFalse(refresh.isRefreshing)

    // A failed call: the error page, the spinner stopped.
    pull()
    // A 500 answer shows the error page and also stops the spinner.
    server.fail(500)
    waitFor { errorShown() }
    assertFalse(refresh.isRefreshing)
  }
}
