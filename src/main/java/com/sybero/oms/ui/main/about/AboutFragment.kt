/*
 * Builds a list of four chevron rows inside the fragment's group list view and opens a sibling
 * page when a row is tapped. Its dependency container extends the parent's and imports the about
 * module. initView creates the rows, wires each to a page (two web pages given a URL and title, a
 * contact page and a version page), adds the section and reports success to the load service.
 * Every tap goes through the parent, so rows do nothing unless the parent is a NavigationFragment.
 * View state updates arrive but are ignored.
 */
package com.sybero.oms.ui.main.about

import android.os.Bundle
import com.norvonor.base.view.fragment.BaseFragment
import com.sybero.oms.R
import com.sybero.oms.common.Strings
import com.sybero.oms.ui.main.navigation.NavigationFragment
import com.sybero.oms.ui.main.single.AboutVersionFragment
import com.sybero.oms.ui.main.single.ContactUsFragment
import com.sybero.oms.ui.webview.WebViewFragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import org.kodein.di.Kodein

class AboutFragment : BaseFragment<AboutViewState>() {
    /**
     * Built on first access, so parentKodein is read only then; the about module supplies the view
     * model and repository bindings.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(aboutKodeinModule)
    }
    override val layoutId: Int = R.layout.fragment_about

    companion object {
        const val TAG = "AboutFragment"
        /**
         * The arguments bundle is empty but set, so arguments is non-null.
         */
        fun newInstance(): AboutFragment {
            val args = Bundle()
            val fragment =
                AboutFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Pushes the page as a sibling through the parent; with any other parent the call does
     * nothing.
     */
    private fun startSinglePage(targetFragment: SupportFragment) {
        // Copied to a local so the is-check can smart cast it.
        val parentFragment = parentFragment
        if (parentFragment is NavigationFragment) {
            parentFragment.startBrotherFragment(targetFragment)
        }
    }

    /**
     * Left empty, since the screen uses no state fields.
     */
    override fun onNewState(state: AboutViewState) {
    }

    override fun initView() {
        super.initView()
        // Turns off transition animations for this fragment.
        fragmentAnimator = DefaultNoAnimator()
        // Every row is made from the same list view, found again each time; view!! throws if the
        // view does not exist yet.
        val itemView1 = view!!.findViewById<QMUIGroupListView>(R.id.mGroupListView)
            .createItemView("\u7528\u6237\u8bb8\u53ef\u534f\u8bae").apply {
                accessoryType =
                    QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
            }
        val itemView2 = view!!.findViewById<QMUIGroupListView>(R.id.mGroupListView)
            .createItemView("\u9690\u79c1\u653f\u7b56\u534f\u8bae").apply {
                accessoryType =
                    QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
            }
        val itemView3 = view!!.findViewById<QMUIGroupListView>(R.id.mGroupListView)
            .createItemView("\u8054\u7cfb\u6211\u4eec").apply {
                accessoryType =
                    QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
            }
        // This overload takes no icon, a title, the fixed detail text "1.0.0-build-1", a
        // horizontal layout and a chevron.
        val itemView4 = view!!.findViewById<QMUIGroupListView>(R.id.mGroupListView)
            .createItemView(
                null,
                "\u5173\u4e8e",
                "1.0.0-build-1",
                QMUICommonListItemView.HORIZONTAL,
                QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
            )

        // Rows appear in the order they are added; each lambda runs only when its row is tapped.
        val groupListView = QMUIGroupListView.newSection(context)
            .addItemView(itemView1) {
                // The title is read from resources at tap time and passed along with the URL.
                val title = getString(R.string.text_user_agreement)
                startSinglePage(
                    WebViewFragment.newInstance(
                        Strings.URL_USER_AGREEMENT,
                        title
                    )
                )
            }
            .addItemView(itemView2) {
                val title = getString(R.string.text_privacy_policy)
                startSinglePage(
                    WebViewFragment.newInstance(
                        Strings.URL_PRIVACY_POLICY,
                        title
                    )
                )
            }
            .addItemView(itemView3) {
                startSinglePage(ContactUsFragment.newInstance())
            }
            .addItemView(itemView4) {
                startSinglePage(AboutVersionFragment.newInstance())
            }
        // Separators are inset 16dp on the left and 0 on the right.
        groupListView.setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(context, 16), 0)
        // The section is attached to the same list view that created the rows.
        groupListView.addTo(requireView().findViewById<QMUIGroupListView>(R.id.mGroupListView))
        // Marks loading as done; skipped if there is no load service.
        loadService?.showSuccess()
    }

    override fun processLogic() {
        super.processLogic()
    }
}
