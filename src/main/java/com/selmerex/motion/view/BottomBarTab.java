/*
 * Builds a vertical icon-plus-title tab in code. It recolours both children whenever its selected
 * state changes, which is how BottomBar highlights the active tab.
 */
package com.selmerex.motion.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmerex.motion.R;

/**
 * One tab of a BottomBar: an icon over a title, both in the accent colour while selected and in
 * grey otherwise.
 */
public class BottomBarTab extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mTitle;

    public BottomBarTab(Context context, int icon, String title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Sizes are given in dp and converted with the screen density; at density 2 the icon is 48
        // px square and the vertical padding is 8 px.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (4 * density);
        setPadding(0, padding, 0, padding);

        mIcon = new ImageView(context);
        mIcon.setImageResource(icon);
        int size = (int) (24 * density);
        addView(mIcon, new LayoutParams(size, size));

        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (2 * density);
        addView(mTitle, params);

        // Applies the grey colour once at construction, since the override only recolours when
        // setSelected runs.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = ContextCompat.getColor(getContext(),
                selected ? R.color.guide_bottom_color : R.color.guide_sex_unselect);
        // setColorFilter tints the whole icon drawable with one colour, replacing the icon's own
        // colours.
        mIcon.setColorFilter(color);
        mTitle.setTextColor(color);
    }
}
