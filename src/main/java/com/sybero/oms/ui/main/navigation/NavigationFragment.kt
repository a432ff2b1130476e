/*
 * Hosts the bottom-tab screen. On activity creation it fills mFragments with the child root
 * fragments, either new ones or ones the fragment manager restored, at positions given by the
 * INDEX constants. New children are loaded into mFlContainer with home showing. initView builds
 * the PageNavigationView tabs. The tab listener uses the tab index to look up mFragments, showing
 * the selected child and hiding the previous one, so mFragments must be filled before the user
 * switches tabs.
 */
package com.sybero.oms.ui.main.navigation

import android.os.Bundle
import com.norvonor.base.view.fragment.BaseFragment
import com.sybero.oms.R
import com.sybero.oms.ui.main.about.AboutFragment
import com.sybero.oms.ui.main.home.HomeFragment
import com.sybero.oms.ui.main.news.NewsFragment
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import me.majiajie.pagerbottomtabstrip.item.NormalItemView
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import org.kodein.di.Kodein

class NavigationFragment : BaseFragment<NavigationViewState>() {

    companion object {
        private const val INDEX_HOME = 0
        private const val INDEX_NEWS = 1
        private const val INDEX_ABOUT = 2
        private const val INDEX_MINE = 3
        const val TAG = "NavigationFragment"

        fun newInstance(): NavigationFragment {
            val fragment = NavigationFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Kodein.lazy builds the container on first access, extending parentKodein so parent bindings
     * still resolve alongside navigationKodeinModule.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(navigationKodeinModule)
    }

    override val layoutId = R.layout.fragment_navigation


    /**
     * 保存fragment，Fragment重建时，取出
     */
    private val mFragments = ArrayList<SupportFragment>()

    /**
     * 初始化Fragment
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A restored HomeFragment child is taken as the sign that all children were recreated
        // after a restart.
        val fragment = findChildFragment(HomeFragment::class.java)
        // New root instances are created and loaded only when no restored tab child is found.
        if (fragment == null) {
            // ArrayList.add(index, …) on an empty list only works in ascending order 0, 1, 2, 3,
            // which keeps each list position equal to its INDEX constant; a gap would throw
            // IndexOutOfBoundsException.
            mFragments.add(INDEX_HOME, HomeFragment.newInstance())
            mFragments.add(INDEX_NEWS, NewsFragment.newInstance())
            mFragments.add(INDEX_ABOUT, AboutFragment.newInstance())
            mFragments.add(INDEX_MINE, HomeFragment.newInstance())
            // Adds all four roots to the container at once and shows the one at INDEX_HOME,
            // keeping the rest hidden.
            loadMultipleRootFragment(
                R.id.mFlContainer,
                INDEX_HOME,
                mFragments[INDEX_HOME],
                mFragments[INDEX_NEWS],
                mFragments[INDEX_ABOUT],
                mFragments[INDEX_MINE]
            )
        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题
            // 这里我们需要拿到mFragments的引用
            mFragments.add(INDEX_HOME, fragment)
            mFragments.add(INDEX_NEWS, findChildFragment(NewsFragment::class.java))
            mFragments.add(INDEX_ABOUT, findChildFragment(AboutFragment::class.java))
            mFragments.add(INDEX_MINE, findChildFragment(HomeFragment::class.java))
        }
    }

    override fun initView() {
        super.initView()
        // Turns off transition animations for fragments this one starts or pops.
        fragmentAnimator = DefaultNoAnimator()
        // When loadService is present, it is switched to its success state.
        loadService?.showSuccess()
        initNavigationView()
    }

    /**
     * 初始化底部导航栏
     */
    private fun initNavigationView() {
        // Tabs get indices in the order they are added (0, 1, 2), and the listener uses those
        // indices on mFragments, so this order must follow INDEX_HOME, INDEX_NEWS, INDEX_ABOUT;
        // view!! throws if the view is not created yet.
        val navigationController = view!!.findViewById<PageNavigationView>(R.id.mBottomView).custom()
            .addItem(
                newItem(
                    R.drawable.ic_tab_item_speed,
                    R.drawable.ic_tab_item_speed_selected,
                    resources.getString(R.string.tab_title_speed)
                )
            )
            .addItem(
                newItem(
                    R.drawable.ic_tab_item_nav,
                    R.drawable.ic_tab_item_nav_selected,
                    resources.getString(R.string.tab_title_nav)
                )
            )
            .addItem(
                newItem(
                    R.drawable.ic_tab_item_about,
                    R.drawable.ic_tab_item_about_selected,
                    resources.getString(R.string.tab_title_about)
                )
            )
            .build()

        navigationController.addTabItemSelectedListener(object : OnTabItemSelectedListener {
            override fun onSelected(index: Int, old: Int) {
                // Example: moving from the first tab to the second gives index 1 and old 0, so
                // mFragments[1] is shown and mFragments[0] hidden.
                showHideFragment(mFragments[index], mFragments[old])
            }

            // Tapping the tab that is already selected does nothing.
            override fun onRepeat(index: Int) {

            }
        })


        //未读消息的红点，设置为true显示没有数字的提示
        navigationController.setHasMessage(INDEX_NEWS, true)
    }

    override fun processLogic() {
        super.processLogic()

    }

    /**
     * 创建BottomItem
     *
     * @param drawable nor状态的图标
     * @param checkedDrawable checked状态的图标
     * @param text 文本
     */
    private fun newItem(drawable: Int, checkedDrawable: Int, text: String): BaseTabItem {
        val normalItemView = NormalItemView(this.context)
        normalItemView.initialize(drawable, checkedDrawable, text)
        // Unselected tab text uses colorTabNormal and selected text uses colorAccent.
        normalItemView.setTextDefaultColor(resources.getColor(R.color.colorTabNormal))
        normalItemView.setTextCheckedColor(resources.getColor(R.color.colorAccent))
        return normalItemView
    }

    /**
     * start other BrotherFragment
     */
    fun startBrotherFragment(targetFragment: SupportFragment) {
        // Fragmentation's start places targetFragment in the container that holds this fragment,
        // so it covers the whole tab host rather than one tab.
        start(targetFragment)
    }

    /**
     * State updates are received but not used here.
     */
    override fun onNewState(state: NavigationViewState) {
    }
}
