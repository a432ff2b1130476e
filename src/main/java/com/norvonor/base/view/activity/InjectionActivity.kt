/*
 * Gives each activity its own Kodein container that extends the nearest enclosing container and
 * survives configuration changes, with the activity itself as the binding context.
 */
package com.norvonor.base.view.activity

import androidx.appcompat.app.AppCompatActivity
import com.norvonor.base.view.IView
import me.yokeyword.fragmentation.SupportActivity
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.android.retainedKodein
import org.kodein.di.generic.kcontext

/**
 *
 * @description 为Activity带来依赖注入的功能
 */
abstract class InjectionActivity : SupportActivity(), KodeinAware, IView {

  protected val parentKodein: Kodein by closestKodein()

  override val kodeinContext = kcontext<AppCompatActivity>(this)

  /**
   * Copy.All copies every parent binding into the retained container.
   */
  override val kodein by retainedKodein {
    extend(parentKodein, copy = Copy.All)
  }

}
