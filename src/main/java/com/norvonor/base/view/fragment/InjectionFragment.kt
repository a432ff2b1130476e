/*
 * Supplies fragments with the nearest enclosing Kodein container and a Fragment-typed binding
 * context; subclasses still provide the kodein property itself.
 */
package com.norvonor.base.view.fragment

import androidx.fragment.app.Fragment
import com.norvonor.base.view.IView
import me.yokeyword.fragmentation.SupportFragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.kcontext

/**
 *
 *@description 为Fragment带来依赖注入的功能
 */
abstract class InjectionFragment : SupportFragment(), KodeinAware, IView {

  protected val parentKodein: Kodein by closestKodein()

  override val kodeinContext = kcontext<Fragment>(this)

}
