/*
 * Displays a web page in a QMUIWebView under a toolbar title, with both the title and the URL
 * taken from the arguments Bundle that newInstance fills. The toolbar's navigation button pops the
 * fragment.
 */
package com.sybero.oms.ui.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.sybero.oms.R
import com.qmuiteam.qmui.widget.webview.QMUIWebView
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient

import me.yokeyword.fragmentation.SupportFragment

class WebViewFragment : SupportFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_web_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.mToolBar)
        // If the arguments or the title key are missing, the title falls back to an empty string
        // instead of failing.
        toolbar.title = arguments?.getString(PARAM_TITLE) ?: ""
        toolbar.setNavigationOnClickListener { pop() }

        val mWebView = requireView().findViewById<QMUIWebView>(R.id.mWebView)
        mWebView.setWebViewClient(QMUIWebViewClient(false, true))
        // The URL also falls back to an empty string when absent. It is loaded only after the web
        // view client is set, so that client handles this first load.
        mWebView.loadUrl(arguments?.getString(PARAM_URL) ?: "")
    }

    companion object {
        const val TAG = "WebViewFragment"
        private const val PARAM_URL = "key_extra_url"
        private const val PARAM_TITLE = "key_extra_title"
        fun newInstance(url: String, title: String): WebViewFragment {
            val args = Bundle()
            args.putString(PARAM_TITLE, title)
            args.putString(PARAM_URL, url)
            val fragment = WebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
