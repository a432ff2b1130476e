/*
 * Checks the main page's bottom navigation, and the pages the about tab opens, under Robolectric
 * with the looper drained by hand. The activity is built in the field initialisers. The news
 * domain is redirected in init, before the looper first runs. Tab items and about rows are found
 * by walking the whole view tree and filtering by type.
 */
package com.sybero.oms

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.sybero.oms.ui.main.MainActivity
import com.sybero.oms.ui.main.about.AboutFragment
import com.sybero.oms.ui.main.home.HomeFragment
import com.sybero.oms.ui.main.navigation.NavigationFragment
import com.sybero.oms.ui.main.news.NewsFragment
import com.sybero.oms.ui.main.single.AboutVersionFragment
import com.sybero.oms.ui.main.single.ContactUsFragment
import com.sybero.oms.ui.webview.WebViewFragment
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainTest {

  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  private val navigation = activity.findFragment(NavigationFragment::class.java)
  /**
   * A getter, so each use walks the bottom view as it is now.
   */
  private val tabs get() = navigation.requireView().findViewById<View>(R.id.mBottomView).all<BaseTabItem>()

  init {
    // The news tab loads on its first show: keep it on this machine (nothing listens on port 1).
    RetrofitUrlManager.getInstance().putDomain("zhihu", "http://127.0.0.1:1/")
    ShadowLooper.idleMainLooper()
  }

  /**
   * Depth-first list of this view and all its descendants, with each parent before its children.
   */
  private fun View.tree(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).tree() } else emptyList()

  private inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

  /**
   * single() fails unless exactly one AboutFragment is among the navigation's child fragments.
   */
  private fun aboutRows() = navigation.childFragmentManager.fragments.filterIsInstance<AboutFragment>()
    .single().requireView().all<QMUICommonListItemView>()

  @Test
  fun tabsShowTheirPageAndHideThePreviousOne() {
    assertEquals(listOf(R.string.tab_title_speed, R.string.tab_title_nav, R.string.tab_title_about).map(activity::getString),
      tabs.map { it.title })
    // The red dot (a bare View in the tab) shows on the news tab alone.
    assertEquals(listOf(false, true, false), tabs.map { tab -> tab.all<View>().any { it.javaClass == View::class.java && it.isShown } })

    // Destructures the first three child fragments in order as home, news and about.
    val (home, news, about) = navigation.childFragmentManager.fragments
    assertTrue(home is HomeFragment && news is NewsFragment && about is AboutFragment)
    assertEquals(listOf(true, false, false), listOf(home, news, about).map { it.isVisible })
    assertEquals(activity.getString(R.string.action_net_sample_start), home.requireView().findViewById<TextView>(R.id.mBtnSample).text)
    // The about page has no rows until its tab is first shown. After that it has four.
    assertTrue(aboutRows().isEmpty())

    tabs[2].performClick()
    ShadowLooper.idleMainLooper()
    assertEquals(listOf(false, false, true), listOf(home, news, about).map { it.isVisible })
    assertEquals(4, aboutRows().size)

    tabs[1].performClick()
    ShadowLooper.idleMainLooper()
    assertEquals(listOf(false, true, false), listOf(home, news, about).map { it.isVisible })
    // Showing news once gives its list an adapter.
    assertTrue(news.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter != null)

    // Coming back to about still gives four rows, so the rows are not added a second time.
    tabs[2].performClick()
    ShadowLooper.idleMainLooper()
    assertEquals(4, aboutRows().size)
  }

  @Test
  fun aboutRowsOpenTheirPagesOverTheMainPageAndComeBack() {
    tabs[2].performClick()
    ShadowLooper.idleMainLooper()
    // The expected page for each row, in row order, with the id of the toolbar that holds its back
    // button. The version page uses the id constraintLayout.
    val pages = listOf(
      WebViewFragment::class.java to R.id.mToolBar,
      WebViewFragment::class.java to R.id.mToolBar,
      ContactUsFragment::class.java to R.id.mToolBar,
      AboutVersionFragment::class.java to R.id.constraintLayout)
    // zip pairs the four rows with the four pages. Each row opens its page over the navigation,
    // which is hidden, and back removes the page again.
    for ((row, page) in aboutRows().zip(pages)) {
      row.performClick()
      ShadowLooper.idleMainLooper()
      val opened = activity.findFragment(page.first)
      assertFalse(navigation.requireView().isShown)
      assertTrue(opened.requireView().isShown)
      when (opened) {
        is WebViewFragment -> {
          val title = opened.requireView().findViewById<Toolbar>(R.id.mToolBar).title.toString()
          val url = shadowOf(opened.requireView().findViewById<WebView>(R.id.mWebView)).lastLoadedUrl
          assertTrue(title to url in listOf(
            activity.getString(R.string.text_user_agreement) to "file:///android_asset/license/agreement.html",
            activity.getString(R.string.text_privacy_policy) to "file:///android_asset/license/privacy.html"))
        }
        is AboutVersionFragment ->
          assertEquals("当前版本：1.0.0 - build 1", opened.requireView().findViewById<TextView>(R.id.tv_version).text)
      }
      // clickBack taps the first ImageButton in that toolbar, which is its navigation button.
      opened.requireView().findViewById<Toolbar>(page.second).clickBack()
      assertNull(activity.findFragment(page.first))
      assertTrue(aboutRows()[0].isShown)
    }
  }

  @Test
  fun recreatedPageKeepsOneSetOfTabPages() {
    // setup().recreate() rebuilds the activity from its saved state.
    val again = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
    ShadowLooper.idleMainLooper()
    val nav = again.findFragment(NavigationFragment::class.java)
    val pages = nav.childFragmentManager.fragments
    // Exactly four child fragments are expected after recreation, so a second set of tab pages
    // would fail this.
    assertEquals(4, pages.size)
    nav.requireView().findViewById<View>(R.id.mBottomView).all<BaseTabItem>()[1].performClick()
    ShadowLooper.idleMainLooper()
    // The first three are the tab pages, and after tapping news only news is visible.
    assertEquals(listOf(false, true, false), pages.take(3).map { it.isVisible })
  }
}
