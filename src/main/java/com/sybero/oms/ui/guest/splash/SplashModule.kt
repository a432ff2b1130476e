/*
 * Registers the splash screen's Kodein bindings as a chain: the view model gets the repository,
 * the repository gets the local data source, and the data source gets SharedPreferences from
 * elsewhere in the graph.
 */
package com.sybero.oms.ui.guest.splash

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import org.kodein.di.generic.with

val splashKodeinModule = Kodein.Module("splash_module_tag", false) {
  // Scoped to the fragment's lifecycle, and fetched through ViewModelProvider, so the fragment
  // receives its retained SplashViewModel rather than a new one each time.
  bind<SplashViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
    ViewModelProvider(context, SplashViewModelFactory(instance())).get(SplashViewModel::class.java)
  }

  bind<SplashRepository>() with singleton {
    SplashRepository(instance())
  }

  bind<SplashLocalDataSource>() with singleton {
    SplashLocalDataSource(instance())
  }
}
