/*
 * Binds the about view model and the repository for any container that imports this module,
 * without silent overrides.
 */
package com.sybero.oms.ui.main.about

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val aboutKodeinModule = Kodein.Module("about_module_tag", allowSilentOverride = false) {
    // One view model per fragment lifecycle, obtained through ViewModelProvider; the factory gets
    // the repository from the container.
    bind<AboutViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProvider(context, AboutViewModelFactory(instance())).get(AboutViewModel::class.java)
    }

    // One repository for the whole container.
    bind<AboutRepository>() with singleton {
        AboutRepository()
    }
}
