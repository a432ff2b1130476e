// Small stand-in for the PagerBottomTabStrip library, written from this app's callers.
package me.majiajie.pagerbottomtabstrip.listener;

/** Tab selection events. */
public interface OnTabItemSelectedListener {
    /** A different tab was selected; old is the previous index. */
    void onSelected(int index, int old);

    /** The already-selected tab was tapped again. */
    void onRepeat(int index);
}
