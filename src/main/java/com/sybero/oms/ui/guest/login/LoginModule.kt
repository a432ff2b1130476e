/*
 * Wires the login screen's dependencies into Kodein. The remote data source and repository are
 * app-wide singletons. The view model is a singleton per Fragment lifecycle scope. Each binding
 * resolves its dependency with instance(), so the container that imports this module must also
 * bind ServiceManager.
 */
package com.sybero.oms.ui.guest.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

//this Module name
//本Module的名字
const val LOGIN_MODULE_TAG = "login_module_tag"

/**
 * 登陆界面的Kodein module
 * LoginViewModel、LoginRepository和LoginRemoteDataSource
 */
val loginKodeinModule = Kodein.Module(LOGIN_MODULE_TAG) {
    bind<LoginViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Because the provider is keyed on the scoping Fragment, a LoginViewModel already held for
        // that fragment is returned, and the factory is not used again.
        ViewModelProvider(context, LoginViewModelFactory(repository = this.instance())).get(LoginViewModel::class.java)
    }

    //bind调用的instance方法有单例作用域的Repository,
    // 所以LoginViewModel重建后，repository还是原来的repository
    bind<LoginRepository>() with singleton {
        LoginRepository(remoteDataSource = this.instance())
    }

    //bind调用的instance方法有单例作用域的LoginRemoteDataSource,
    // 所以Repository重建后，remoteDataSource还是原来的remoteDataSource
    bind<LoginRemoteDataSource>() with singleton { LoginRemoteDataSource(serviceManager = this.instance()) }

}
