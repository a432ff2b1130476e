// Small stand-in for the PagerBottomTabStrip library, written from this app's callers.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

/** One tab of a PageNavigationView. */
public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);

    /** Shows or hides the message dot. */
    public abstract void setHasMessage(boolean hasMessage);

    public abstract String getTitle();
}
