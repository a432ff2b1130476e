/*
 * Sets the main layout and hosts NavigationFragment as the root fragment in fl_container, adding
 * it only on a fresh start so that one navigation host exists.
 */
package com.sybero.oms.ui.main

import android.os.Bundle
import com.norvonor.base.view.activity.InjectionActivity
import com.sybero.oms.R
import com.sybero.oms.ui.main.navigation.NavigationFragment

/**
 * 主页：底部导航栏所在的页面
 */
class MainActivity : InjectionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After recreation the restored NavigationFragment is already present.
        if (findFragment(NavigationFragment::class.java) == null) {
            loadRootFragment(R.id.fl_container, NavigationFragment.newInstance())
        }
    }

}
