/*
 * Login screen fragment on BaseFragment: it takes a LoginViewModel from a Kodein container that
 * extends the parent's and adds the login module, logs each new view state, and calls login once
 * its logic step runs. A debounced button click opens MainActivity and finishes the host activity.
 */
package com.sybero.oms.ui.guest.login

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.norvonor.base.view.fragment.BaseFragment
import com.sybero.oms.R
import com.sybero.oms.common.Longs
import com.sybero.oms.ui.main.MainActivity
import com.qingmei2.architecture.core.ext.observe
import com.qmuiteam.qmui.layout.QMUIButton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import reactivecircus.flowbinding.android.view.clicks
import timber.log.Timber

/**
 *@description: 登录Fragment
 */

class LoginFragment : BaseFragment<LoginViewState>() {

    companion object {
        fun newInstance(): LoginFragment {
            val args = Bundle()
            val fragment = LoginFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Kodein.lazy builds the container on first use, so parentKodein is read only then; extending
     * it lets login bindings draw on parent bindings.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(loginKodeinModule)
    }
    override val layoutId: Int = R.layout.fragment_login

    /**
     * Resolved from the kodein above on first access.
     */
    private val mViewModel: LoginViewModel by instance()

    override fun initView() {
        super.initView()
        loadService?.showSuccess()
    }

    @ExperimentalCoroutinesApi
    override fun binds() {
        super.binds()
        observe(mViewModel.stateLiveData, ::onNewState)
        // debounce emits only after DEFAULT_DEBOUNCE milliseconds pass with no further click, so a
        // burst of taps opens MainActivity once; launchIn(lifecycleScope) ties the collection to
        // the fragment's lifecycle.
        requireView().findViewById<QMUIButton>(R.id.mBtnLogin).clicks().debounce(Longs.DEFAULT_DEBOUNCE).onEach {
            startActivity(Intent(context, MainActivity::class.java))
            // Finishing the host activity drops the guest screens, so Back from MainActivity does
            // not return here.
            _mActivity.finish()
        }.launchIn(lifecycleScope)
    }

    override fun onNewState(state: LoginViewState) {
        Timber.d("onNewState with state = [${state}]")
    }

    override fun processLogic() {
        super.processLogic()
        mViewModel.login("123", "123")
    }
}
