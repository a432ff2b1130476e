/*
 * Shows news stories in a RecyclerView, loads them through a view model, and opens a tapped story
 * in a web page screen. The fragment builds its own Kodein container, from which it gets both the
 * view model and the adapter. processLogic starts the first load and pull-to-refresh starts later
 * ones. Each NewsViewState reaches onNewState, which switches the load-status overlay between
 * shimmer, error, empty and content and passes loaded items to the adapter.
 */
package com.sybero.oms.ui.main.news

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvonor.base.common.LoadType
import com.norvonor.base.loadsir.EmptyCallback
import com.norvonor.base.loadsir.ErrorCallback
import com.norvonor.base.loadsir.ShimmerCallback
import com.norvonor.base.view.fragment.BaseFragment
import com.sybero.oms.R
import com.sybero.oms.adapter.ZhihuNewsAdapter
import com.sybero.oms.data.entity.ZhihuMultiEntity
import com.sybero.oms.data.resp.Story
import com.sybero.oms.data.resp.TopStory
import com.sybero.oms.ui.main.navigation.NavigationFragment
import com.sybero.oms.ui.webview.WebViewFragment
import com.qingmei2.architecture.core.ext.observe
import kotlinx.android.synthetic.main.fragment_news.*
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class NewsFragment : BaseFragment<NewsViewState>() {

    /**
     * Extends parentKodein and adds newsKodeinModule, so the instance() delegates below can
     * resolve from both.
     */
    override val kodein by Kodein.lazy {
        extend(parentKodein)
        import(newsKodeinModule)
    }

    override val layoutId: Int = R.layout.fragment_news

    private val mViewModel: NewsViewModel by instance()

    private val mNewsAdapter : ZhihuNewsAdapter by instance()

    override fun initView() {
        super.initView()
        setFragmentAnimator(DefaultHorizontalAnimator())
        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(_mActivity)
            adapter = mNewsAdapter
        }
    }

    override fun binds() {
        super.binds()
        observe(mViewModel.stateLiveData, ::onNewState)
        // Only a ZhihuMultiEntity holding a Story or TopStory opens a page; a click on any other
        // item does nothing.
        mNewsAdapter.setOnItemClickListener { mAdapter, view, position ->
            val itemData = mAdapter.data[position]
            if (itemData is ZhihuMultiEntity) {
                when(val data = itemData.itemData) {
                    is Story -> {
                        startSinglePage(WebViewFragment.newInstance(data.url,data.title))
                    }
                    is TopStory -> {
                        startSinglePage(WebViewFragment.newInstance(data.url,data.title))
                    }
                }
            }
        }
        mRefreshLayout.setOnRefreshListener {
            mViewModel.loadData(LoadType.Refresh)
        }
    }

    private fun startSinglePage(targetFragment: SupportFragment) {
        // Navigation goes through the parent, so nothing happens when this fragment is not hosted
        // in a NavigationFragment.
        if (parentFragment is NavigationFragment) {
            (parentFragment as NavigationFragment).startBrotherFragment(targetFragment)
        }
    }

    /**
     * The checks do not exclude each other: a state that is loading and has a throwable shows
     * shimmer and then the error overlay, and a uiEvent in the same state overrides both. Each
     * branch that ends a load also stops the refresh spinner.
     */
    override fun onNewState(state: NewsViewState) {
        Timber.d("onNewsState with state = [$state]")
        //数据加载中 展现闪烁效果
        if(state.isLoading) {
            loadService?.showCallback(ShimmerCallback::class.java)
        }

        //错误处理
        if (state.throwable != null) {
            mRefreshLayout.isRefreshing = false
            loadService?.showCallback(ErrorCallback::class.java)
        }
        //发射事件通知
        state.uiEvent?.let {
            when (it) {
                is NewsUIEvent.DataLoadSuccess -> {
                    mRefreshLayout.isRefreshing = false
                    loadService?.showSuccess()
                    mNewsAdapter.setNewData(it.list)
                }
                is NewsUIEvent.DataLoadError -> {
                    mRefreshLayout.isRefreshing = false
                    // A DataLoadError shows the empty overlay, not the error one.
                    loadService?.showCallback(EmptyCallback::class.java)
                }
            }
        }

    }

    override fun processLogic() {
        super.processLogic()
        mViewModel.loadData(LoadType.Init)
    }

    companion object {
        fun newInstance(): NewsFragment{
            return NewsFragment().apply {
                // An empty Bundle is attached so arguments is non-null.
                arguments = Bundle()
            }
        }
    }

}
