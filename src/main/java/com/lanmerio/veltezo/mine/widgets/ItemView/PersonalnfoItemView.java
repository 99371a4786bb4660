/*
 * Renders a row of counters from a user record: setData clears the row, inflates one equal-weight
 * cell per entry in the record's number config, formats each number by its tab id and wires each
 * cell to a destination. The cell with tab id 4 also anchors the EarningsView bubble to its
 * number, using the record's tip text. Clicks are dropped when too fast or when permission 58 is
 * not granted; tabs 2 and 3 open the follow and fan lists for the record's member, and tabs 4 and
 * 5 open the entry's URL in a web view and send a report.
 */
package com.lanmerio.veltezo.mine.widgets.ItemView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.mine.widgets.EarningsView;
import com.lanmerio.ypbasemodule.report.ReportCmd157;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.util.PermissionUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.text.DecimalFormat;
import java.util.List;

public class PersonalnfoItemView extends FrameLayout {
    private LinearLayout coinContainer;
    /**
     * Pattern 0.0w keeps one decimal and appends a literal w, with DecimalFormat's default
     * half-even rounding; e.g. 12345 / 10000.0 = 1.2345 becomes 1.2w.
     */
    private DecimalFormat numberFormat;
    private EarningsView earningsView;

    public PersonalnfoItemView(Context context) {
        super(context);
        initView(context);
    }

    public PersonalnfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersonalnfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_personal_info, this);
        // large counts are shown in units of ten thousand
        numberFormat = new DecimalFormat("0.0w");
        // The casts require the layout to hold a LinearLayout at ll_personal_info and an
        // EarningsView at view_earnings.
        coinContainer = (LinearLayout) findViewById(R.id.ll_personal_info);
        earningsView = (EarningsView) findViewById(R.id.view_earnings);
    }

    public void setData(UserModel record) {
        if (record == null) {
            return;
        }
        // Every call rebuilds the row from scratch, so repeated setData calls do not stack cells.
        if (coinContainer.getChildCount() > 0) {
            coinContainer.removeAllViews();
        }
        // setData needs a non-null config list; a null one throws NullPointerException at size().
        List<UserModel.NumShowConfig> tempNumList = record.getNum_show_config();
        for (int i = 0; i < tempNumList.size(); i++) {
            // Inflating with a null parent drops the layout params of the cell's XML root, so
            // explicit params are set below.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.view_p2_coin_menu, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Equal weight on every cell splits the row's space evenly among the entries.
            params.weight = 1;
            item.setLayoutParams(params);

            TextView coin = item.findViewById(R.id.tv_p2_coin);
            TextView title = item.findViewById(R.id.tv_p2_coin_desc);
            UserModel.NumShowConfig temp = tempNumList.get(i);
            // Tab 5 always shows the raw number; tabs 1, 2 and 3 switch to the w form from 10000
            // (12345 gives 1.2w); tab 4 only from 100000, so 99999 stays as is. Any other tab id
            // leaves the number text as inflated.
            if (temp.getTab_id() == 5) {
                coin.setText(temp.getNum() + "");
            } else if (temp.getTab_id() == 2 || temp.getTab_id() == 3 ||
                    temp.getTab_id() == 1) {
                if (temp.getNum() >= 10000) {
                    coin.setText(numberFormat.format(temp.getNum() / 10000.0));
                } else {
                    coin.setText(temp.getNum() + "");
                }
            } else if (temp.getTab_id() == 4) {
                if (temp.getNum() >= 100000) {
                    coin.setText(numberFormat.format(temp.getNum() / 10000.0));
                } else {
                    coin.setText(temp.getNum() + "");
                }
            }
            title.setText(temp.getName());
            coinContainer.addView(item);
            if (temp.getTab_id() == 4) {
                // The bubble is placed against this cell's number with the record-wide tip; if
                // several entries have tab 4, each posts a placement of the same bubble and the
                // last to run wins.
                earningsView.showNearView(coin, record.getCoin_tips());
            }
            // The listener captures this entry and record, so a click acts on the data of the
            // setData call that built the cell.
            item.setOnClickListener((view) -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Context context = getContext();
                // Permission 58 is checked on every click, not once when the row is built.
                if (!PermissionUtils.isPermitted(context, 58)) {
                    return;
                }
                if (temp.getTab_id() == 2) {
                    ARouter.getInstance().build("/activity/follow/list").withString("field_follow_member_id", record.getMemberId()).navigation(context);
                } else if (temp.getTab_id() == 3) {
                    ARouter.getInstance().build("/activity/fans/list").withString("field_follow_member_id", record.getMemberId()).navigation(context);
                } else if (temp.getTab_id() == 5 || temp.getTab_id() == 4) {
                    // An empty URL skips the navigation, but the report below is still sent.
                    if (!TextUtils.isEmpty(temp.getUrl())) {
                        ARouter.getInstance().build("/activity/webview")
                                .withString("field_url", UrlUtils.buildUrl(context.getApplicationContext(), temp.getUrl()))
                                .navigation(context.getApplicationContext());
                    }
                    // Tab 4 reports 49 and tab 5 reports 50, each sent at once.
                    if (temp.getTab_id() == 4) {
                        new ReportCmd157("49").reportImmediatelly();
                    } else if (temp.getTab_id() == 5) {
                        new ReportCmd157("50").reportImmediatelly();
                    }
                }
            });
        }
    }
}
