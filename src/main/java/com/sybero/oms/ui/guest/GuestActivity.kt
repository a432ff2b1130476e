/*
 * Hosts the guest flow: it sets the layout, makes the status bar translucent with dark icons, and
 * loads the splash fragment as root into fl_container.
 */
package com.sybero.oms.ui.guest

import android.os.Bundle
import com.sybero.oms.R
import com.sybero.oms.ui.guest.splash.SplashFragment
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import me.yokeyword.fragmentation.SupportActivity

/**
 * 适配沉浸式状态栏
 */
class GuestActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // A recreated activity gets its fragments restored, so this check stops a second splash
        // root being added.
        if (findFragment(SplashFragment::class.java) == null) {
            loadRootFragment(R.id.fl_container, SplashFragment.newInstance())
        }
    }

}
