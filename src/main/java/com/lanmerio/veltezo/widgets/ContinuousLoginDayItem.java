/*
 * Builds two centred labels in code inside a frame of fixed size. bindItem restyles the
 * background, the text colours and the reward's weight for one of three day states. Every branch
 * sets every style it touches, so an item can be bound again with another type without keeping the
 * earlier look.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.R;

/**
 * One day of the continuous-login dialog: the day label over its reward. Type 0 is a day already
 * passed (greyed), 1 is today (highlighted) and 2 a day still to come.
 */
public class ContinuousLoginDayItem extends FrameLayout {

    private TextView tagText;
    private TextView rewardText;

    public ContinuousLoginDayItem(Context context) {
        super(context);
        // Sized before the dialog adds it, so the dialog only has to place it.
        setLayoutParams(new ViewGroup.LayoutParams(
            (int) getResources().getDimension(R.dimen.dialog_continuous_login_item_width),
            (int) getResources().getDimension(R.dimen.dialog_continuous_login_item_height)));
        // The column fills the frame and centres both labels, so the label sits above the reward
        // in the middle of the item.
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        tagText = new TextView(context);
        tagText.setGravity(Gravity.CENTER);
        rewardText = new TextView(context);
        rewardText.setGravity(Gravity.CENTER);
        column.addView(tagText);
        column.addView(rewardText);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bindItem(int type, String tag, String reward) {
        tagText.setText(tag);
        rewardText.setText(reward);
        // Any type other than 0 or 1, including negative values, falls through to the upcoming-day
        // style.
        if (type == 0) {
            setBackgroundColor(Color.parseColor("#eeeeee"));
            tagText.setTextColor(Color.parseColor("#999999"));
            rewardText.setTextColor(Color.parseColor("#999999"));
            rewardText.setTypeface(Typeface.DEFAULT);
        } else if (type == 1) {
            setBackgroundColor(Color.parseColor("#ffe16a"));
            tagText.setTextColor(Color.parseColor("#ff5a00"));
            rewardText.setTextColor(Color.parseColor("#ff5a00"));
            // Only today's reward is bold; the other branches reset to the default face so a
            // rebound item loses it.
            rewardText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            setBackgroundColor(Color.parseColor("#fff6d5"));
            tagText.setTextColor(Color.parseColor("#222222"));
            // Upcoming days use the same reward colour string as today; only the label and
            // background differ.
            rewardText.setTextColor(Color.parseColor("#ff5a00"));
            rewardText.setTypeface(Typeface.DEFAULT);
        }
    }
}
