/*
 * Registers the news screen's dependencies with Kodein so each layer receives the next through
 * instance(): the view model gets a repository, which gets the remote data source. Every binding
 * is scoped to a Fragment's lifecycle, giving one instance per fragment.
 */
package com.sybero.oms.ui.main.news

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.sybero.oms.adapter.ZhihuNewsAdapter
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val newsKodeinModule = Kodein.Module("news_module_tag") {
    // The view model comes from ViewModelProvider with the fragment as context, so the returned
    // instance is the one stored for that fragment.
    bind<NewsViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ViewModelProvider(context, NewsViewModelFactory(instance())).get(NewsViewModel::class.java)
    }
    bind<NewsRepository>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        NewsRepository(instance())
    }
    bind<NewsRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        NewsRemoteDataSource(instance())
    }
    bind<ZhihuNewsAdapter>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ZhihuNewsAdapter()
    }
}
