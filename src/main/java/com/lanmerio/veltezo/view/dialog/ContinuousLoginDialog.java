/*
 * Login-streak dialog that lays out seven reward tiles in two rows and marks past, current and
 * future days. It fills the header, tips and action button from a ContinuousLoginModel. The
 * constructor inflates and binds the views, then bindData builds the tiles and the texts. Showing
 * the dialog and tapping the action button each send a ReportCmd226 report. The button opens the
 * model's URL in the web view route and closes the dialog.
 */
package com.lanmerio.veltezo.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ContinuousLoginDayItem;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseDialog;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd226;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;
import com.lanmerio.ypcommondefinemodule.model.ContinuousLoginModel;

import java.util.List;

/**
 * 连续登录弹框
 */
public class ContinuousLoginDialog extends BaseDialog {

    @BindView(R.id.ll_close)
    LinearLayout llClose;
    @BindView(R.id.tv_head_text)
    TextView tvHeadText;
    @BindView(R.id.tv_today_tips_text)
    TextView tvTodayTips;
    @BindView(R.id.fl_days)
    FrameLayout flDays;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_goto)
    TextView tvGoto;

    /**
     * Streak day taken from the model and kept in 0..7; it is reused in the button-click report. A
     * value of 0 marks no tile as today.
     */
    private int currentDay = 0;

    public ContinuousLoginDialog(Context context, int themeResId, ContinuousLoginModel model) {
        super(context, themeResId);
        initViews();
        bindData(model);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
    }

    public ContinuousLoginDialog(Context context, ContinuousLoginModel model) {
        this(context, R.style.AlphaDialog, model);
    }

    @Override
    public void show() {
        // The report is sent after super.show(), on every show.
        super.show();
        new ReportCmd226("0","1").reportImmediatelly();
    }

    private void initViews() {
        setContentView(R.layout.dialog_continuous_login);
        ButterKnife.bind(this);

        // The close area dismisses the dialog without sending any report.
        llClose.setOnClickListener(v -> dismiss());
    }

    @Override
    public ENYPDialogType getDialogType() {
        return ENYPDialogType.KDTCONTINUOUS_LOGIN;
    }

    private void bindData(ContinuousLoginModel model) {
        bindDayRewards(model);
        bindTexts(model);
    }

    private void bindDayRewards(ContinuousLoginModel model) {
        if (model == null) {
            return;
        }
        List<Integer> dataList = model.getContriInfo();
        if (dataList == null) {
            return;
        }
        // Pads a short list in place with 5000 per missing day, so the model's own list grows too.
        // Example: five values become seven, the last two being 5000. Lists longer than seven keep
        // their extra values, but only the first seven are shown.
        if (dataList.size() < 7) {
            int missing = 7 - dataList.size();
            for (int i = 0; i < missing; i++) {
                dataList.add(5000);
            }
        }

        currentDay = model.getLxDay();
        // Out-of-range days fall back to 0; for example, 9 or -1 becomes 0, which leaves every
        // tile in the future state.
        if (currentDay < 0 || currentDay> 7) {
            currentDay = 0;
        }
        addDayItems(dataList, 7, currentDay);

    }

    //位置，todayDay 从1开始
    private void addDayItems(List<Integer> dataList, int dayCount, int todayDay) {
        // Dimensions are read as floats and truncated to whole pixels. Tiles 0 to 3 go on the
        // first row and tiles 4 and up on the second, each placed by margins inside the
        // FrameLayout.
        int width = (int) getContext().getResources().getDimension(R.dimen.dialog_continuous_login_item_width);
        int height = (int) getContext().getResources().getDimension(R.dimen.dialog_continuous_login_item_height);
        int line1MarginLeftInt = (int) getContext().getResources().getDimension(R.dimen.dialog_continuous_login_first_line_margin_left);
        int line1MarginTopInt = (int) getContext().getResources().getDimension(R.dimen.dialog_continuous_login_first_line_margin_top);
        int line1HSpacingInt = (int) getContext().getResources().getDimension(R.dimen.dialog_continuous_login_first_line_h_space);
        int line2MarginLeftInt = (int) getContext().getResources().getDimension(R.dimen.dialog_continuous_login_second_line_margin_left);
        int line2MarginTopInt = (int) getContext().getResources().getDimension(R.dimen.dialog_continuous_login_second_line_margin_top);
        int line2HSpacingInt = (int) getContext().getResources().getDimension(R.dimen.dialog_continuous_login_second_line_h_space);


        for (int i = 0; i < dayCount; i++) {
            ContinuousLoginDayItem item = new ContinuousLoginDayItem(getContext());
            // The tile is added before its layout params are read. Adding a child without params
            // gives it default FrameLayout params, which the cast and margin changes below rely
            // on.
            flDays.addView(item);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)item.getLayoutParams();

            // Example: tile 2 sits at line1MarginLeft + 2 * (width + line1HSpacing). Tile 5, the
            // second on row two, sits at line2MarginLeft + 1 * (width + line2HSpacing), with its
            // top at the first row's top plus one tile height plus line2MarginTop.
            if (i < 4) {
                p.leftMargin = line1MarginLeftInt + (width + line1HSpacingInt) * i;
                p.topMargin = line1MarginTopInt;
            } else {
                p.leftMargin = line2MarginLeftInt + (width + line2HSpacingInt) * (i - 4);
                p.topMargin = line1MarginTopInt + height + line2MarginTopInt;
            }

            item.setLayoutParams(p);

            int type;
            String tag;
            // todayDay counts from 1 while i counts from 0. With todayDay 3, tiles 1 and 2 get
            // type 0 and a day label, tile 3 gets type 1 and the today label, and tiles 4 to 7 get
            // type 2.
            if (i + 1 < todayDay) {
                type = 0;
                tag = "第" + (i + 1) +"天";
            } else if (i+ 1 == todayDay){
                type = 1;
                tag = "今日奖励";
            } else {
                type = 2;
                tag = "第" + (i + 1) +"天";
            }
            // The amount label is the value with a plus sign; for example, 5000 shows as +5000.
            item.bindItem(type, tag, "+" + String.valueOf(dataList.get(i)));
        }
    }

    private void bindTexts(ContinuousLoginModel model) {
        if (model == null) {
            return;
        }
        tvHeadText.setText(model.getSubTitle());
        tvTodayTips.setText(model.getTodayTipsTitle());
        tvTips.setText(model.getOtherDesc());
        tvGoto.setText(model.getButton());
        final String url = model.getUrl();
        // With no URL, the button gets no listener here, so tapping it does nothing.
        if (!TextUtils.isEmpty(url)) {
            tvGoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that ClickUtils.isFastClick flags for this view id is dropped, so no
                    // page opens and no report is sent.
                    if (ClickUtils.isFastClick(v.getId())) {
                        return;
                    }
                    ARouter.getInstance()
                            .build("/activity/webview")
                            .withString("field_url", UrlUtils.buildUrl(getContext(), url))
                            .navigation(getContext());
                    // Dismissed after navigation starts; the report then carries the clamped
                    // currentDay as its third value.
                    dismiss();
                    new ReportCmd226("0","2", ""+currentDay).reportImmediatelly();
                }
            });
        }
    }

}
