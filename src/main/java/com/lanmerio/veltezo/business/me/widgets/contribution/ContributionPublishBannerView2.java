/*
 * Displays the display-type-1 contribution banner: the user's rate on the right, the activity tip,
 * two clickable text rows, a background image and a countdown. bindModel hides the whole view for
 * a null model, display off or another type. It fills content in nested steps, so missing right
 * info, left info or activity tips leave the later fields unbound. bindItem follows
 * ContributionPublishBanner's rules with its own highlight colour, and containsChinese chooses the
 * rate's text size.
 */
package com.lanmerio.veltezo.business.me.widgets.contribution;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.me.widgets.contribution.presenter.ContributionPresenter;
import com.lanmerio.veltezo.mine.widgets.CountdownTextView;
import com.lanmerio.ypbasemodule.report.ReportCmd157;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.SpannableUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.model.ContributionModel;

/**
 * 发布页-分润Banner
 */
public class ContributionPublishBannerView2 extends FrameLayout {

    private TextView tvContributionNumber;
    private TextView tvContributionMiddle;
    private TextView tvContributionBottom;

    private ImageView ivBg;

    private TextView tvMineName;
    private TextView tvMineValue;

    private TextView tvMineRatioName;
    private TextView tvMineRatioValue;
    private ContributionPresenter adapter;
    private CountdownTextView timerText;


    public ContributionPublishBannerView2(Context context) {
        this(context, null);
    }

    public ContributionPublishBannerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContributionPublishBannerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        addView(inflate(getContext(), R.layout.card_contribution_publish_banner_2, null));

        tvMineValue = findViewById(R.id.tv_mine_contribution_value);
        tvMineRatioValue = findViewById(R.id.tv_mine_contribution_ratio_value);
        tvContributionNumber = findViewById(R.id.tv_contribution_number);
        timerText = findViewById(R.id.tv_contribution_timer);
        tvContributionMiddle = findViewById(R.id.tv_contribution_middle);
        tvContributionBottom = findViewById(R.id.tv_contribution_bottom);
        ivBg = findViewById(R.id.iv_bg);
        tvMineName = findViewById(R.id.tv_mine_contribution_name);
        tvMineRatioName = findViewById(R.id.tv_mine_contribution_ratio_name);
        // Starts at zero seconds so the timer has its format before any model arrives.
        timerText.setCountdown("分红倒计时 %s", 0L);
    }

    /**
     * The argument to setContentVisible means hidden: true hides and false shows.
     */
    public void bindModel(ContributionModel model) {
        if (model == null) {
            setContentVisible(true);
        } else if (model.isDisplay() && model.getDispalyType() == 1) {
            setContentVisible(false);
            ContributionModel.DisplayInfo displayInfo = model.getDisplayInfo();
            if (displayInfo != null && displayInfo.right != null) {
                // Example: a desc holding an ideograph such as 翻倍 gets 21 sp, while a plain 12%
                // gets 23 sp.
                if (containsChinese(displayInfo.right.desc)) {
                    tvMineRatioValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                }else {
                    tvMineRatioValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                }
                ViewUtils.setText(tvMineRatioValue,  " " + displayInfo.right.desc + " ");
                ViewUtils.setText(tvMineRatioName,  displayInfo.right.title);

                if (displayInfo.left != null) {

                    ViewUtils.setText(tvMineName,  displayInfo.left.title);
                    // The rows, the background and the timer are bound only when activity tips
                    // exist.
                    if (model.getActivityTips() != null) {
                       tvContributionNumber.setText(model.getActivityTips());

                        String url = model.getUrl();
                        // Only positions "0" and "2" are reported, since there is no top row.
                        bindItem(tvContributionMiddle, displayInfo.middle, url, "0");
                        bindItem(tvContributionBottom, displayInfo.bottom, url, "2");

                        if (!TextUtils.isEmpty(displayInfo.bgImage)) {
                            ImageLoader2.load(getContext(), displayInfo.bgImage, ivBg);
                        }

                        // The remaining seconds are set before startTimer so the count starts from
                        // the model's value.
                        timerText.setmSeconds(model.getRewardRemainSeconds());
                        timerText.startTimer(0);
                    }
                }
            }
        }else {
            setContentVisible(true);
        }
    }



    /**
     * Same rules as the other banner: empty text leaves the view unchanged, the item URL overrides
     * the default, and clicks are guarded against double taps.
     */
    private void bindItem(TextView textView,  ContributionModel.DisplayItem displayItem, String defaultUrl, String position) {
        if (textView == null || displayItem == null) {
            return;
        }
        String text = displayItem.text;
        String keyword = displayItem.highlight_words;
        if (!TextUtils.isEmpty(text)) {

            SpannableString spannableString = null;
            if (!TextUtils.isEmpty(keyword)) {
                spannableString = SpannableUtils.highlight(text, keyword,
                        getResources().getColor(R.color.contribution_publish_hight_color_2));
            }
            if (spannableString != null) {
                ViewUtils.setText(textView, spannableString);
            }else {
                ViewUtils.setText(textView, text);
            }

            String url = !TextUtils.isEmpty(displayItem.url) ? displayItem.url : defaultUrl;
            if (!TextUtils.isEmpty(url)) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastDoubleClick(v.getId())) {
                            ARouter.getInstance().build("/activity/webview")
                                    .withString("field_url", UrlUtils.buildUrl(getContext(),  url))
                                    .navigation(getContext());
                            new ReportCmd157("35", position).reportImmediatelly();

                        }
                    }
                });
            }
        }
    }

    public void setContentVisible(boolean z) {
        // The flag goes straight to ViewUtils.setGone, so callers pass true to hide.
        ViewUtils.setGone(this, z);

    }

    public void setMyValue(String value) {
        if (tvMineValue != null) {
            tvMineValue.setText(value);
        }
    }

    public void setAdapter(ContributionPresenter adapter) {
        this.adapter = adapter;
    }

    public ContributionPresenter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.debug("onDetachedFromWindow");
        // Releases only the presenter stored through setAdapter.
        if (getAdapter() != null) {
            getAdapter().release();
        }

    }

    /**
     *
     * @Title: isChineseChar
     * @Description: 验证单个字符是不是中文
     * @param c
     * @return: boolean
     */
    public static boolean isChineseChar(char c) {
        // Covers U+4E00 to U+9FA5 of the CJK Unified Ideographs block; CJK punctuation and the
        // extension blocks fall outside.
        return c >= 0x4E00 && c <=  0x9FA5;
    }

    /**
     *
     * @Title: containsChinese
     * @Description: 验证字符串是否有中文
     * @param str
     * @return: boolean
     */
    public static boolean containsChinese(String str) {
        // Null and empty strings give false; the loop stops at the first match.
        if (str == null) {
            return false;
        }
        char[] ch = str.toCharArray();
        for (char c : ch) {
            if (isChineseChar(c)) {
                return true;
            }
        }
        return false;
    }
}
