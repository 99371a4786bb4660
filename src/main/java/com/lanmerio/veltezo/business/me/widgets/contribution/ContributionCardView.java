/*
 * Shows the contribution card inside its parent header. bindModel either hides the card, shrinking
 * the parent to match, or fills the friend value and rate and schedules an invite tip. The tip is
 * a GetMoneyTipImage created once and added to the parent view group. It is placed above the card
 * with RelativeLayout params and centred over the friend value, and tapping it sends a report and
 * opens a web page. onDetachedFromWindow releases the presenter stored through setAdapter, and the
 * tip.
 */
package com.lanmerio.veltezo.business.me.widgets.contribution;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.me.widgets.contribution.presenter.ContributionPresenter;
import com.lanmerio.ypbasemodule.report.ReportCmd157;
import com.lanmerio.veltezo.widgets.GetMoneyTipImage;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils2;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.ContributionModel;

/**
 * 分润CardView
 */
public class ContributionCardView extends FrameLayout {
    private TextView tvMyValue;
    private TextView tvFriendValue;
    private TextView tvMyRatio;
    private LinearLayout llMyRatio;
    private TextView tvTip;

    /**
     * Not used when binding; onDetachedFromWindow releases it.
     */
    private ContributionPresenter adapter;
    /**
     * Created on the first showInviteTips call and reused; it lives in the parent, not in this
     * card.
     */
    private GetMoneyTipImage tipImage;

    private LinearLayout llFriendValue;
    private LinearLayout llCardContainer;

    public ContributionCardView(Context context) {
        this(context, null);
    }

    public ContributionCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContributionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        addView(inflate(getContext(), R.layout.card_contribution, null));
        this.tvMyValue = findViewById(R.id.tv_my_value);
        this.tvFriendValue = findViewById(R.id.tv_friend_value);
        this.tvMyRatio = findViewById(R.id.tv_my_ratio);
        this.llMyRatio = findViewById(R.id.ll_my_ration);
        this.tvTip = findViewById(R.id.tv_tip);
        this.llFriendValue = findViewById(R.id.ll_friend_value);
        this.llCardContainer = findViewById(R.id.ll_card_container);
    }

    /**
     * Only displayType 0 shows the card; a null model, display off or any other type hides it.
     */
    public void bindModel(ContributionModel model) {
        if (model == null) {
            setCardHidden(true);
        } else if (model.isDisplay() && model.getDispalyType() == 0) {
            setCardHidden(false);
            // The ratio row ends up shown when isShowMyRatio is true, because the flag is inverted
            // here and setRatioVisible hands it on to setGone.
            boolean myHasRatio = model.isShowMyRatio() ? false : true;
            setRatioVisible(myHasRatio);

            String friendValueStr = NumberFormatUtils2.formatTwoDecimals(model.getFriendValue());
            // Example: 123456 uses formatWan; 99999.5 keeps the two-decimal text.
            boolean needShowWan = model.getFriendValue() >= 100000f; // >= 10万
            if (needShowWan) {
                friendValueStr = NumberFormatUtils2.formatWan(model.getFriendValue());
            }
            ViewUtils.setText(tvFriendValue, friendValueStr);
            ViewUtils.setText(tvMyRatio, " " +model.getMyRate() + " ");

            // Two deferrals, the post and then another 400 ms, so tvFriendValue and tvTip have
            // been laid out when showInviteTips reads their size and window position.
            post(() -> {
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    showInviteTips(model);
                }, 400);
            });

        }else {
            setCardHidden(true);
        }
    }

    private void showInviteTips(ContributionModel model) {
        // Needs a parent that is a ViewGroup; the tip is added there beside the card.
        ViewGroup rootView = (ViewGroup) getParent();
        if (tipImage == null) {
            tipImage = new GetMoneyTipImage(getContext());
            tipImage.setVisibility(GONE);
            rootView.addView(tipImage);
        }

        if (!model.showInviteTips()) {
            tipImage.setVisibility(GONE);
        } else {

            // Placement, image and timeout are set only while the tip is not visible, so a rebind
            // during display leaves it unchanged.
            if (tipImage.getVisibility() != VISIBLE) {

                //算一下目前的位置
                int[] locations = new int[2];
                tvFriendValue.getLocationInWindow(locations);

                int height = tvTip.getHeight();
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 86f), 0);
                // Centres the 86 dp tip on the friend value with x + width/2 − 86dp/2. Example: x
                // 200 px, width 100 px and 86 dp as 258 px give a left margin of 121 px. The
                // bottom margin of minus tvTip's height pulls the tip down onto the card.
                layoutparams.setMargins(locations[0] + tvFriendValue.getWidth()/2 - DensityUtils.dp2px(getContext(), 86f)/2, 0, 0, -height);
                layoutparams.addRule(RelativeLayout.ABOVE, R.id.cardview);
                tipImage.setLayoutParams(layoutparams);

                tipImage.setImageResource(R.mipmap.mine_friend_tips);
                tipImage.setOffset(27);

                //先写死，后台没配或者配0则按3.5s显示
                int timeout = model.getInviteTipsInterval() == 0 ? 3500 :  model.getInviteTipsInterval() * 1000;
                tipImage.setHideTime(timeout);

                tipImage.setOnClickListener(v -> {
                    String url = model.getInviteTipsUrl();
                    // With an empty URL a tap does nothing and sends no report.
                    if (!TextUtils.isEmpty(url)) {
                        ReportCmd157 reportCmd157 = new ReportCmd157("36", "3");
                        reportCmd157.reportImmediatelly();

                        // 跳转
                        ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.buildUrl(ManagerHolder.getContext(), url)).navigation();

                    }
                });
            }
        }
    }

    /**
     * True hides the card and cuts the parent's height by contribution_card_height; false restores
     * the full header height. The separator line shows only together with the card.
     */
    public void setCardHidden(boolean z) {
        ViewUtils.setGone(this, z);

        View m2headerLayout = (View) getParent();
        if (m2headerLayout != null) {

            ViewGroup.LayoutParams params = m2headerLayout.getLayoutParams();
            int heightGone = getResources().getDimensionPixelSize(R.dimen.personex_header_height) - getResources().
                    getDimensionPixelSize(R.dimen.contribution_card_height);
            int heightVisible = getResources().getDimensionPixelSize(R.dimen.personex_header_height);
            params.height = z ? heightGone : heightVisible;
            m2headerLayout.setLayoutParams(params);

            View line = m2headerLayout.findViewById(R.id.tv_pex2header_line);
            if (line != null) {
                ViewUtils.setVisible(line, !z);
            }
        }
    }

    public void setMyValue(String value) {
        if (tvMyValue != null) {
            tvMyValue.setText(value);
        }
    }

    public void setRatioVisible(boolean visible) {
        ViewUtils.setGone(llMyRatio, visible);

        // A true flag means the ratio row is gone and the container gets 40 dp side padding; the
        // padding is posted so it applies on a later pass.
        int paddingValue = visible ? 40 : 0;
        if (llCardContainer != null) {
            llCardContainer.post(() -> {
                llCardContainer.setPadding(DensityUtils2.dp2px(paddingValue), 0, DensityUtils2.dp2px(paddingValue), 0);
            });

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
        if (getAdapter() != null) {
            getAdapter().release();
        }
        if (tipImage != null) {
            tipImage.release();
        }
    }

}
