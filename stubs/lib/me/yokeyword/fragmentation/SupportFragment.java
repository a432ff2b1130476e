// Small stand-in for the Fragmentation library, written from this app's callers.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/** Fragment with start/pop navigation, child show/hide and a one-time lazy init. */
public class SupportFragment extends Fragment {

    /** Host activity, set in onAttach. */
    protected SupportActivity _mActivity;

    private FragmentAnimator mFragmentAnimator;
    private boolean mLazyInitDone;
    private Bundle mSavedState;

    public FragmentAnimator getFragmentAnimator() {
        return mFragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator animator) {
        mFragmentAnimator = animator;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedState = savedInstanceState;
        Fragment parent = getParentFragment();
        if (!isHidden() && (parent == null || !parent.isHidden())) dispatchLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) dispatchLazyInit();
    }

    private void dispatchLazyInit() {
        if (mLazyInitDone) return;
        mLazyInitDone = true;
        onLazyInitView(mSavedState);
    }

    /** Runs once per instance, when the view exists and the fragment is first visible. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** Opens `to` over this fragment, in the same container; back/pop returns here. */
    public void start(SupportFragment to) {
        String tag = to.getClass().getName();
        getParentFragmentManager().beginTransaction()
                .add(getId(), to, tag)
                .hide(this)
                .addToBackStack(tag)
                .commit();
    }

    /** Pops the last start(). */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    /** Adds all fragments as children in containerId; only showPosition stays visible. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            SupportFragment f = fragments[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) ft.hide(f);
        }
        ft.commit();
    }

    /** Shows one child fragment and hides the other. */
    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction().show(show);
        if (hide != null && hide != show) ft.hide(hide);
        ft.commit();
    }

    /** Finds the first child fragment, in the order added, with the class-name tag of cls. */
    public <T extends Fragment> T findChildFragment(Class<T> cls) {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (cls.getName().equals(f.getTag()) && cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }
}
