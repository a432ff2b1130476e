/*
 * Declares the navigation DI bindings: a view model with one instance per Fragment lifecycle,
 * built through ViewModelProvider with a factory that is given the repository, and a single
 * repository.
 */
package com.sybero.oms.ui.main.navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val NAVIGATION_MODULE_TAG = "navigation_module_tag"

val navigationKodeinModule = Kodein.Module(NAVIGATION_MODULE_TAG) {
    // ViewModelProvider(context) stores the view model in the fragment's ViewModelStore;
    // instance() resolves the NavigationRepository bound below.
    bind<NavigationViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ViewModelProvider(context, NavigationViewModelFactory(instance())).get(
            NavigationViewModel::class.java
        )
    }

    // One NavigationRepository is shared by every resolution from this container.
    bind<NavigationRepository>() with singleton { NavigationRepository() }
}
