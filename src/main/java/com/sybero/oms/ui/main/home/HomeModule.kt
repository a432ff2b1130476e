/*
 * Registers the home screen's Kodein bindings: a fragment-scoped HomeViewModel, built through
 * HomeViewModelFactory from one shared HomeRepository instance.
 */
package com.sybero.oms.ui.main.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val homeKodeinModule = Kodein.Module("home_module_tag") {

    // One view model per fragment lifecycle
    bind<HomeViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {

        // The scope's fragment owns the ViewModelProvider, and the factory receives the module's
        // single HomeRepository.
        ViewModelProvider(context, HomeViewModelFactory(instance<HomeRepository>())).get(HomeViewModel::class.java)

    }
    bind<HomeRepository>() with singleton {
        HomeRepository()
    }
}
