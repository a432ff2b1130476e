/*
 * Shows the contact page from its layout. Its toolbar's back button closes the page, and
 * newInstance creates the page without taking any arguments.
 */
package com.sybero.oms.ui.main.single

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.sybero.oms.R

import me.yokeyword.fragmentation.SupportFragment

/**
 *  关于我们 - 联系我们界面
 */
class ContactUsFragment : SupportFragment() {

    /**
     * Passing false leaves attaching to the fragment manager, which adds the returned view to
     * container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_contact_us, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar's navigation button pops this fragment off the back stack.
        requireView().findViewById<Toolbar>(R.id.mToolBar).setNavigationOnClickListener { pop() }
    }

    companion object {
        const val TAG = "ContactUsFragment"

        /**
         * An empty bundle is set, so arguments is non-null from creation even though nothing is
         * put in it.
         */
        fun newInstance(): ContactUsFragment {
            val args = Bundle()
            val fragment = ContactUsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
