/*
 * Shows a fixed version string under a toolbar whose navigation button pops this fragment off the
 * fragment stack.
 */
package com.sybero.oms.ui.main.single

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.sybero.oms.R

import me.yokeyword.fragmentation.SupportFragment

/**
 *  关于我们 - 版本信息界面
 */
class AboutVersionFragment : SupportFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_about_version, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.constraintLayout).setNavigationOnClickListener { pop() }

        val versionTextView = requireView().findViewById<TextView>(R.id.tv_version)

        // The version text is a literal set here, not read from build data, so it has to be edited
        // by hand for each release.
        versionTextView.text = "当前版本：1.0.0 - build 1"
    }

    companion object {
        const val TAG = "AboutVersionFragment"
        /**
         * Creates the fragment with an empty argument Bundle, since this class reads no arguments.
         */
        fun newInstance(): AboutVersionFragment {
            val args = Bundle()
            val fragment = AboutVersionFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
