/*
 * Sets up application-wide services at launch: a lazily built Kodein container with the app's
 * modules, a static instance, logging, the Fragmentation stack, a named API domain, LoadSir state
 * pages and crash reporting. Fragments later register their layouts against the LoadSir default
 * that is built here.
 */
package com.sybero.oms.common

import android.app.Application
import android.content.Context
import com.norvonor.base.loadsir.EmptyCallback
import com.norvonor.base.loadsir.ErrorCallback
import com.norvonor.base.loadsir.LoadingCallback
import com.norvonor.base.loadsir.ShimmerCallback
import com.norvonor.base.loadsir.TimeoutCallback
import com.norvonor.base.logger.initLogger
import com.sybero.oms.di.dbModule
import com.sybero.oms.di.globalRepositoryModule
import com.sybero.oms.di.httpClientModule
import com.sybero.oms.di.serializableModule
import com.sybero.oms.di.serviceModule
import com.kingja.loadsir.core.LoadSir
import com.tencent.bugly.crashreport.CrashReport
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import me.yokeyword.fragmentation.Fragmentation
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.androidCoreModule as androidModule
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

/**
 *
 * @description 用于初始化各种操作，比如初始化状态页面，配置网络框架
 */
class BaseApplication : Application(), KodeinAware {

  /**
   * Kodein.lazy defers building the container and its imported modules until first use.
   */
  override val kodein: Kodein = Kodein.lazy {
    bind<Context>() with singleton { this@BaseApplication }
    import(androidModule(this@BaseApplication))
    import(androidXModule(this@BaseApplication))
    import(serviceModule)
    import(dbModule)
    import(httpClientModule)
    import(serializableModule)
    import(globalRepositoryModule)
  }

  companion object {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var INSTANCE: BaseApplication
  }

  override fun onCreate() {
    super.onCreate()
    INSTANCE = this
    initLogger(false)
    Fragmentation.builder()
      // 显示悬浮球 ; 其他Mode:SHAKE: 摇一摇唤出   NONE：隐藏
      .stackViewMode(Fragmentation.BUBBLE)
      .debug(false)
      .install()
    initApiDomain()
    initStateView()
    //初始化 Crash Report
    CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
  }

  private fun initApiDomain() {
    // RetrofitUrlManager routes requests tagged with the domain name "zhihu" to this base address.
    RetrofitUrlManager.getInstance().putDomain("zhihu", "https://v1.alapi.cn/")
  }

  private fun initStateView() {
    // Must run before any BaseFragment registers a layout; with LoadingCallback as the default,
    // each registered layout starts on the loading page.
    LoadSir.beginBuilder()
      .addCallback(ErrorCallback())
      .addCallback(LoadingCallback())
      .addCallback(EmptyCallback())
      .addCallback(TimeoutCallback())
      .addCallback(ShimmerCallback())
      .setDefaultCallback(LoadingCallback::class.java)
      .commit()
  }

}
