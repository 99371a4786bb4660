/*
 * Builds a ContinuousLoginDialog from a model with five rewards and lxDay set to 3, then inspects
 * the FrameLayout of day items it lays out. The test checks that there are seven items, the label
 * lines, today's marker, the reward padding and each item's size and row position. The text helper
 * reads one line of text from the column inside a day item.
 */
package com.lanmerio.veltezo.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.view.dialog.ContinuousLoginDialog;
import com.lanmerio.ypcommondefinemodule.model.ContinuousLoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContinuousLoginDayItemTest {

    @Test
    public void dialogLaysOutSevenDaysWithTodayAndPaddedRewards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContinuousLoginModel model = new ContinuousLoginModel();
        model.setContriInfo(new ArrayList<>(Arrays.asList(100, 200, 300, 400, 500)));
        // With lxDay 3, the item at index 2 is today: index 0 shows the first-day label and index
        // 2 shows the today label with reward +300.
        model.setLxDay(3);
        ContinuousLoginDialog dialog = new ContinuousLoginDialog(activity, model);

        FrameLayout days = (FrameLayout) dialog.findViewById(R.id.fl_days);
        // Seven items are built although only five rewards are given. Indices 5 and 6 take the
        // padded value.
        assertEquals(7, days.getChildCount());
        assertEquals("第1天", text(days, 0, 0));
        assertEquals("今日奖励", text(days, 2, 0));
        assertEquals("+300", text(days, 2, 1));
        // Two missing days are filled with 5000 each.
        assertEquals("+5000", text(days, 6, 1));
        // Each day keeps the item size, placed in two rows.
        ContinuousLoginDayItem first = (ContinuousLoginDayItem) days.getChildAt(0);
        ContinuousLoginDayItem fifth = (ContinuousLoginDayItem) days.getChildAt(4);
        // The dimension is cast to int to compare it with the pixel width in the layout params.
        assertEquals((int) activity.getResources().getDimension(R.dimen.dialog_continuous_login_item_width), first.getLayoutParams().width);
        // The fifth item, at index 4, starts the second row, so four items share the first row.
        // Its top margin equals the first item's top margin plus the item height plus the
        // second-line margin.
        assertEquals(((FrameLayout.LayoutParams) first.getLayoutParams()).topMargin
                + first.getLayoutParams().height
                + (int) activity.getResources().getDimension(R.dimen.dialog_continuous_login_second_line_margin_top),
                ((FrameLayout.LayoutParams) fifth.getLayoutParams()).topMargin);
    }

    private static String text(FrameLayout days, int day, int line) {
        ViewGroup column = (ViewGroup) ((ViewGroup) days.getChildAt(day)).getChildAt(0);
        return ((TextView) column.getChildAt(line)).getText().toString();
    }
}
