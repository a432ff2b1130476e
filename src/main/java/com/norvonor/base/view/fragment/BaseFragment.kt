/*
 * Wraps each fragment's inflated layout in a LoadSir service so that loading, error and empty
 * pages can replace it. It also holds back the setup hooks until Fragmentation's lazy init.
 */
package com.norvonor.base.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.norvonor.base.viewstate.IViewState
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

/**
 *
 * @description 处理加载和错误页面
 */
abstract class BaseFragment<T : IViewState> : InjectionFragment() {

  protected var loadService: LoadService<Any>? = null
  private var rootView: View? = null

  @get:LayoutRes abstract val layoutId: Int

  open fun initView() {}

  open fun binds() {}

  open fun processLogic() {}

  open fun onReload() {}

  abstract fun onNewState(state: T)

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    rootView = inflater.inflate(layoutId, container, false)
    loadService = LoadSir.getDefault().register(rootView, Callback.OnReloadListener { onReload() })
    // The returned view is LoadSir's wrapper, not rootView, so state callbacks can be swapped in
    // over the content.
    return loadService?.loadLayout
  }

  override fun onLazyInitView(savedInstanceState: Bundle?) {
    // The hooks run in this order: initView, then binds, then processLogic.
    super.onLazyInitView(savedInstanceState)
    initView()
    binds()
    processLogic()
  }
  
}
