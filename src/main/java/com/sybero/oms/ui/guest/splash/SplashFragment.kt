package com.sybero.oms.ui.guest.splash

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.animation.Animation
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.norvonor.base.view.fragment.BaseFragment
import com.sybero.oms.R
import com.sybero.oms.common.Strings
import com.sybero.oms.ui.main.MainActivity
import com.sybero.oms.ui.webview.WebViewFragment
import com.qingmei2.architecture.core.ext.observe
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView

import me.yokeyword.fragmentation.anim.DefaultNoAnimator

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class SplashFragment : BaseFragment<SplashViewState>() {

    override val layoutId: Int = R.layout.fragment_splash

    /**
     * Built on first use, combining the parent container's bindings with splashKodeinModule, from
     * which mViewModel is resolved.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(splashKodeinModule)
    }

    /**
     * Resolved through the kodein container above when first read.
     */
    private val mViewModel : SplashViewModel by instance()

    override fun initView() {
        super.initView()
        setFragmentAnimator(DefaultNoAnimator())
        // The safe call skips this when no loadService is set.
        loadService?.showSuccess()
        renderPrivacyView()
    }

    private fun renderPrivacyView() {
        val userAgreement = getString(R.string.text_user_agreement)
        val userPrivacy = getString(R.string.text_privacy_policy)
        // Both titles are inserted into the formatted text, and the spans are found by searching
        // this final string for them.
        val content = getString(R.string.text_splash_agreement, userAgreement, userPrivacy)
        val spanStr   = SpannableString(content)
        // 用户协议
        var lastPos = 0
        var firstIdx: Int
        // lastPos only gives lastIdx its starting value of 0.
        var lastIdx : Int = lastPos
        // Each match gets its own span, and the search resumes at the end of the previous match;
        // for example, with the title "A" at index 5, the span covers [5,6), the next search
        // starts at 6 and the loop ends when it returns -1.
        do {
            firstIdx = content.indexOf(userAgreement, lastIdx)
            if (firstIdx > -1) {
                lastIdx = firstIdx + userAgreement.length
                // The span is bound to mTvPrivacy, and its normal and pressed text and background
                // colours come from skin attributes.
                val touchSpan: QMUITouchableSpan = object : QMUITouchableSpan(requireView().findViewById(R.id.mTvPrivacy),
                    R.attr.app_skin_span_normal_text_color,
                    R.attr.app_skin_span_pressed_text_color,
                    R.attr.app_skin_span_normal_bg_color,
                    R.attr.app_skin_span_pressed_bg_color
                ) {
                    override fun onSpanClick(widget: View) {
                        start(WebViewFragment.newInstance(Strings.URL_USER_AGREEMENT, userAgreement))
                    }
                }
                // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span,
                // while text inserted at its end does not.
                spanStr.setSpan(touchSpan, firstIdx, lastIdx, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } while (firstIdx > -1)
        // 隐私协议
        do {
            // The search starts from lastIdx as left by the agreement loop, so only privacy titles
            // after the last agreement match are linked.
            firstIdx = content.indexOf(userPrivacy, lastIdx)
            if (firstIdx > -1) {
                lastIdx = firstIdx + userPrivacy.length
                val touchSpan: QMUITouchableSpan = object : QMUITouchableSpan(requireView().findViewById(R.id.mTvPrivacy),
                    R.attr.app_skin_span_normal_text_color,
                    R.attr.app_skin_span_pressed_text_color,
                    R.attr.app_skin_span_normal_bg_color,
                    R.attr.app_skin_span_pressed_bg_color
                ) {
                    override fun onSpanClick(widget: View) {
                        start(WebViewFragment.newInstance(Strings.URL_PRIVACY_POLICY, userPrivacy))
                    }
                }
                spanStr.setSpan(touchSpan, firstIdx, lastIdx, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } while (firstIdx > -1)
        // A TextView needs a link-capable movement method before clickable spans in it respond to
        // touches.
        requireView().findViewById<QMUISpanTouchFixTextView>(R.id.mTvPrivacy).setMovementMethodDefault()
        requireView().findViewById<QMUISpanTouchFixTextView>(R.id.mTvPrivacy).text = spanStr
    }

    override fun binds() {
        super.binds()
        observe(mViewModel.stateLiveData,this::onNewState)
        // When the box is checked, the agree state is stored and the main page opens at once,
        // without the slide-in used for OpenMainPage.
        requireView().findViewById<QMUIRoundButton>(R.id.mBtnAgree).setOnClickListener {
            when (requireView().findViewById<CheckBox>(R.id.mCbPrivacy).isChecked) {
                true -> {
                    // 已阅读-更新状态
                    mViewModel.updateAgreeState()
                    // 进入主页
                    openMainPage()
                }
                else -> {
                    // 未阅读隐私
                    context?.run {
                        val message = getString(R.string.tips_unread_privacy)
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun onNewState(state: SplashViewState) {
        // A state with no uiEvent changes nothing on screen.
        state.uiEvent?.apply {
            when (this) {
                is SplashUIEvent.OpenMainPage -> {
                    // 隐藏隐私条款
                    requireView().findViewById<QMUISpanTouchFixTextView>(R.id.mTvCopyright)
                        .visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.mPrivacyContainer)
                        .visibility = View.GONE
                    // The app name slides up over 1000 ms, and the main page opens only when the
                    // animation ends.
                    QMUIViewHelper.slideIn(requireView().findViewById<TextView>(R.id.mTvAppName), 1000, object :
                        Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) { openMainPage() }
                        override fun onAnimationRepeat(animation: Animation?) {}
                    }, true, QMUIDirection.BOTTOM_TO_TOP)
                }
                is SplashUIEvent.WaitUserAgree -> {
                    // 显示隐私条款
                    requireView().findViewById<QMUISpanTouchFixTextView>(R.id.mTvCopyright)
                        .visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.mPrivacyContainer)
                        .visibility = View.VISIBLE
                    // The consent panel slides down over 500 ms with no listener, and the flow
                    // then waits for the Agree button.
                    QMUIViewHelper.slideIn(requireView().findViewById<ConstraintLayout>(R.id.mPrivacyContainer), 500, null, true, QMUIDirection.TOP_TO_BOTTOM)
                }
            }
        }
    }

    override fun processLogic() {
        super.processLogic()
        mViewModel.processNextPage()
    }

    private fun openMainPage() {
        val intent = Intent(context, MainActivity::class.java)
        startActivity(intent)
        // Finishing the host activity removes the splash from the back stack, so Back does not
        // return to it.
        _mActivity.finish()
    }

    companion object {
        private var TAG = "SplashFragment"
        fun newInstance() = SplashFragment().apply {
            // Arguments are set to an empty bundle.
            arguments = Bundle().apply {}
        }
        fun getTAG() = TAG
    }
}
