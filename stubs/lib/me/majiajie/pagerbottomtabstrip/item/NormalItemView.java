// Small stand-in for the PagerBottomTabStrip library, written from this app's callers.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/** Icon over title, centred; icon and text colour follow the checked state; red dot for messages. */
public class NormalItemView extends BaseTabItem {
    private static final int WRAP = LayoutParams.WRAP_CONTENT;

    private final ImageView icon;
    private final TextView title;
    private final View dot;
    private int drawable, checkedDrawable;
    private int defaultColor = Color.GRAY, checkedColor = Color.BLACK;
    private boolean checked;

    public NormalItemView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);

        // The icon sits in a frame so the dot can overlap its top right corner.
        FrameLayout iconFrame = new FrameLayout(context);
        icon = new ImageView(context);
        iconFrame.addView(icon, new LayoutParams(dp(24), dp(24), Gravity.CENTER));
        dot = new View(context);
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(Color.RED);
        dot.setBackground(oval);
        dot.setVisibility(GONE);
        iconFrame.addView(dot, new LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END));
        column.addView(iconFrame, new LinearLayout.LayoutParams(WRAP, WRAP));

        title = new TextView(context);
        title.setTextSize(12);
        title.setGravity(Gravity.CENTER);
        column.addView(title, new LinearLayout.LayoutParams(WRAP, WRAP));

        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initialize(@DrawableRes int drawable, @DrawableRes int checkedDrawable, String title) {
        this.drawable = drawable;
        this.checkedDrawable = checkedDrawable;
        this.title.setText(title);
        refresh();
    }

    public void setTextDefaultColor(@ColorInt int color) {
        defaultColor = color;
        refresh();
    }

    public void setTextCheckedColor(@ColorInt int color) {
        checkedColor = color;
        refresh();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        dot.setVisibility(hasMessage ? VISIBLE : GONE);
    }

    @Override
    public String getTitle() {
        return title.getText().toString();
    }

    private void refresh() {
        int res = checked ? checkedDrawable : drawable;
        if (res != 0) icon.setImageResource(res);
        title.setTextColor(checked ? checkedColor : defaultColor);
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
