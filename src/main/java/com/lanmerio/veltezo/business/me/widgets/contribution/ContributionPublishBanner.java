/*
 * Shows a display-type-0 banner with three highlighted text rows and a background image; tapping a
 * row opens a web page and reports that row's position. The constructor inflates the layout, fills
 * the @BindView fields through ButterKnife and calls bindModel(null), so the banner stays hidden
 * until a qualifying model is bound.
 */
package com.lanmerio.veltezo.business.me.widgets.contribution;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.report.ReportCmd157;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.SpannableUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.model.ContributionModel;

/**
 * 发布页-分润Banner
 */
public class ContributionPublishBanner extends FrameLayout {
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.tv_middle)
    TextView tvMiddle;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.ll_lottery)
    LinearLayout llLottery;

    public ContributionPublishBanner(Context context) {
        this(context, null);
    }

    public ContributionPublishBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContributionPublishBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        addView(inflate(getContext(), R.layout.card_contribution_publish_banner, null));
        // Must come after addView, because the binder looks up views inside this view.
        ButterKnife.bind(this);
        bindModel(null);

    }

    @SuppressLint("SetTextI18n")
    public void bindModel(ContributionModel model) {
        // A model that qualifies but has no DisplayInfo shows the banner with whatever text the
        // layout already holds.
        if (model == null) {
            ViewUtils.setGone(this, true);
        } else if (model.isDisplay() && model.getDispalyType() == 0) {
            ViewUtils.setGone(this, false);

            ContributionModel.DisplayInfo displayInfo = model.getDisplayInfo();
            if (displayInfo != null) {
                String url = model.getCardUrl();
                if (displayInfo.top != null) {
                    // Positions "0", "1" and "2" for top, middle and bottom go into the click
                    // report.
                    bindItem(tvTop, displayInfo.top, url, "0");
                }
                if (displayInfo.middle != null) {
                    bindItem(tvMiddle, displayInfo.middle, url, "1");
                }
                if (displayInfo.bottom != null) {
                    bindItem(tvBottom, displayInfo.bottom, url, "2");
                }
                if (!TextUtils.isEmpty(displayInfo.bgImage)) {
                    ImageLoader2.load(getContext(), displayInfo.bgImage, ivBg);
                }
            }
        }else {
            ViewUtils.setGone(this, true);
        }
    }

    /**
     * An empty text leaves the view's earlier text and click listener unchanged.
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
                        getResources().getColor(R.color.contribution_publish_hight_color));
            }
            // Falls back to plain text when there is no keyword or highlight returns null.
            if (spannableString != null) {
                ViewUtils.setText(textView, spannableString);
            }else {
                ViewUtils.setText(textView, text);
            }

            // The item's own URL wins; otherwise the card URL is used.
            String url = !TextUtils.isEmpty(displayItem.url) ? displayItem.url : defaultUrl;
            if (!TextUtils.isEmpty(url)) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The double-click guard is keyed by view id; the report is sent after
                        // navigation is requested.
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
}
