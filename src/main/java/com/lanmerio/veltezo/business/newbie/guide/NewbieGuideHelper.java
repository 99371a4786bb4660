/*
 * Runs an eight-page newbie guide over the main activity with the NewbieGuide library, as a lazily
 * created singleton that listens on EventBus. startGuide swaps the real contribution views for
 * their guide placeholders, builds every page, shows the guide from a chosen page and posts
 * NewbieGuideEvent. When the guide is removed, it restores the views and clears active. A visible
 * PageVisibleEvent for page id 58 adds highlights for views found in the current activity, and
 * each page's GuideStepHandler wires the skip dialog, the tab-switching next buttons and the final
 * reward request.
 */
package com.lanmerio.veltezo.business.newbie.guide;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.app.hubert.guide.core.Controller;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.main.view.BottomNavTabsLayout;
import com.lanmerio.veltezo.view.dialog.NewbieJumpDialog;
import com.lanmerio.veltezo.view.dialog.NewbieRewardDialog;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;
import com.lanmerio.ypbasemodule.report.ReportCmd256;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.CloseNewbieGuideEvent;
import com.lanmerio.ypcommondefinemodule.event.NewbieGuideEvent;
import com.lanmerio.ypcommondefinemodule.event.PageVisibleEvent;
import com.lanmerio.ypcommondefinemodule.model.NewbieRewardModel;
import com.lanmerio.ypcommondefinemodule.model.NoviceGuideConfigModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

import de.greenrobot.event.EventBus;

public class NewbieGuideHelper {
    /**
     * Created on the first getInstance call; the constructor registers it with EventBus, so it
     * receives the onEventMainThread events from then on.
     */
    private static NewbieGuideHelper instance;

    /**
     * Pages that highlightStep adds highlights to. startGuide replaces them with fresh pages each
     * time, so highlights added before a restart go with the old pages.
     */
    private static com.app.hubert.guide.model.GuidePage contributionMiddlePage;
    private static com.app.hubert.guide.model.GuidePage timerPage;
    private static com.app.hubert.guide.model.GuidePage minePage;
    private static com.app.hubert.guide.model.GuidePage likePage;
    private static com.app.hubert.guide.model.GuidePage commentPage;
    private com.app.hubert.guide.model.GuidePage welcomeGuide;
    private com.app.hubert.guide.model.GuidePage guideStep5;
    private com.app.hubert.guide.model.GuidePage guideStep6;

    /**
     * Real and placeholder contribution views, looked up only in highlightStep; until a
     * PageVisibleEvent has run, startGuide's visibility calls receive null.
     */
    private View contributionMiddleView;
    private View mineContributionView;
    private View mineContributionGuideView;
    private View contributionMiddleGuideView;

    private Controller guideController;
    /**
     * True while the guide is showing. It takes show()'s result and is cleared by onRemoved, the
     * skip dialog and restartGuide; it keeps a second guide from starting.
     */
    private boolean active = false;

    private NoviceGuideConfigModel noviceConfig;

    /**
     * Zero-based index of the page shown last, from the page change listener.
     */
    private int currentPage;

    private NewbieGuideHelper() {
        EventBus.getDefault().register(this);
    }

    public static NewbieGuideHelper getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new NewbieGuideHelper();
            return instance;
        }
    }

    // 显示新手引导
    public void showGuide(MainActivityEx currentActivity) {
        startGuide(currentActivity, 0);
    }

    private void startGuide(MainActivityEx currentActivity, int startStep) {
        // Does nothing when no activity is given or a guide is already active.
        if (currentActivity == null || active)
            return;
        // Placeholders are shown and real views hidden for as long as the guide runs; onRemoved
        // reverses exactly these four calls.
        ViewUtils.setVisible(contributionMiddleGuideView, true);
        ViewUtils.setVisible(contributionMiddleView, false);

        ViewUtils.setVisible(mineContributionGuideView, true);
        ViewUtils.setVisible(mineContributionView, false);

        final Window window = currentActivity.getWindow();
        if (window == null) {
            return;
        }
        // The guide is anchored on the window's android.R.id.content view, and no guide starts if
        // the window, decor view or content view is missing.
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView = decorView.findViewById(android.R.id.content);
        } else {
            return;
        }
        if (decorView == null) {
            return;
        }
        // The show count is 1 under the label "page"; restartGuide calls resetLabel on the
        // controller before starting again.
        com.app.hubert.guide.core.Builder builder = com.app.hubert.guide.NewbieGuide.with(currentActivity).setLabel("page").anchor(decorView).setShowCounts(1)
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
                EventBus.getDefault().post(new NewbieGuideEvent(true));
                // Jumping to startStep here lets restartGuide resume at a later page; showGuide
                // passes 0.
                controller.showPage(startStep);
            }

            @Override
            public void onRemoved(Controller controller) {
                Log.e("NewbieGuideHelper", "NewbieGuide  onRemoved: ");
                active = false;
                EventBus.getDefault().post(new NewbieGuideEvent(false));

                ViewUtils.setVisible(contributionMiddleGuideView, false);
                ViewUtils.setVisible(contributionMiddleView, true);

                ViewUtils.setVisible(mineContributionGuideView, false);
                ViewUtils.setVisible(mineContributionView, true);
            }
        }).setOnPageChangedListener(index -> {
            currentPage = index;
            // Reports memo "4" with the one-based page number, so index 2 is sent as "3".
            reportStep("4", (index + 1) + "");
        });

        // Pages are added below in this order, so their zero-based indices 0 to 7 match the
        // GuideStepHandler steps and the showPage targets.
        welcomeGuide = buildPage1(currentActivity).setBackgroundColor(ManagerHolder.getResources2().getColor(R.color.black_translucent));

        contributionMiddlePage = buildPage2(currentActivity).setBackgroundColor(ManagerHolder.getResources2().getColor(R.color.black_translucent));

        timerPage = buildPage3(currentActivity).setBackgroundColor(ManagerHolder.getResources2().getColor(R.color.black_translucent));

        minePage = buildPage4(currentActivity).setBackgroundColor(ManagerHolder.getResources2().getColor(R.color.black_translucent));

        guideStep5 = buildPage5(currentActivity).setBackgroundColor(ManagerHolder.getResources2().getColor(R.color.black_translucent));

        guideStep6 = buildPage6(currentActivity).setBackgroundColor(ManagerHolder.getResources2().getColor(R.color.black_translucent));

        likePage = buildPage7(currentActivity).setBackgroundColor(ManagerHolder.getResources2().getColor(R.color.black_translucent));

        commentPage = buildPage8(currentActivity).setBackgroundColor(ManagerHolder.getResources2().getColor(R.color.black_translucent));

        guideController = builder
                .addGuidePage(welcomeGuide)
                .addGuidePage(contributionMiddlePage)
                .addGuidePage(timerPage)
                .addGuidePage(minePage)
                .addGuidePage(guideStep5)
                .addGuidePage(guideStep6)
                .addGuidePage(likePage)
                .addGuidePage(commentPage)
                .build();

        active = guideController.show();
    }

    public void onEventMainThread(PageVisibleEvent event) {
        // Highlight numbers are one-based page positions: 2, 3 and 4 highlight the pages at
        // indices 1, 2 and 3, and 7 and 8 highlight those at indices 6 and 7. Nothing happens
        // unless a guide is active.
        if (event != null && event.pageId == 58 && event.isVisible && active) {
            highlightStep(2);
            highlightStep(3);
            highlightStep(4);

            highlightStep(7);
            highlightStep(8);
        }
    }

    public void onEventMainThread(CloseNewbieGuideEvent event) {
        dismiss();
    }

    // 高亮特定step
    private void highlightStep(int index) {
        // Views are looked up in ManagerHolder's current activity, not in the activity passed to
        // startGuide.
        Activity currentActivity = ManagerHolder.getActivity();
        switch (index) {
            // 贡献值提示点
            case 2:
                // Stored in fields so that onRemoved can swap them back. The placeholder is what
                // gets highlighted, as a rounded rectangle with a 7dp corner radius and no
                // padding.
                contributionMiddleGuideView = currentActivity.findViewById(R.id.ll_contribution_middle_guide);
                contributionMiddleView = currentActivity.findViewById(R.id.tv_contribution_middle);
                ViewUtils.setVisible(contributionMiddleView, true);
                if (contributionMiddleGuideView != null && contributionMiddlePage != null) {
                    contributionMiddleGuideView.setVisibility(View.VISIBLE);
                    contributionMiddlePage.addHighLight(contributionMiddleGuideView, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, DensityUtils2.dp2px(7), DensityUtils2.dp2px(0), null);
                }
                break;
            // 贡献值计时提示点
            case 3:
                // The timer text is highlighted with a 7dp corner radius and 10dp padding.
                View timerView = currentActivity.findViewById(R.id.tv_contribution_timer);
                if (timerView != null && timerPage != null) {
                    timerPage.addHighLight(timerView, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, DensityUtils2.dp2px(7), DensityUtils2.dp2px(10), null);
                }
                break;
            // 我的贡献值提示点
            case 4:
                // Same pattern as case 2, but with 5dp padding.
                mineContributionGuideView = currentActivity.findViewById(R.id.ll_mine_contribution_guide);
                mineContributionView = currentActivity.findViewById(R.id.ll_mine_contribution);
                ViewUtils.setVisible(mineContributionView, true);
                if (mineContributionGuideView != null && minePage != null) {
                    mineContributionGuideView.setVisibility(View.VISIBLE);
                    minePage.addHighLight(mineContributionGuideView, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, DensityUtils2.dp2px(7), DensityUtils2.dp2px(5), null);
                }
                break;
            // 点赞
            case 7:
                // The like and comment buttons get circular highlights.
                View likeView = currentActivity.findViewById(R.id.ll_like);
                if (likeView != null && likePage != null) {
                    likePage.addHighLight(likeView, com.app.hubert.guide.model.HighLight.Shape.CIRCLE);
                }
                break;
            // 评论
            case 8:
                View commentView = currentActivity.findViewById(R.id.ll_comment);
                if (commentView != null && commentPage != null) {
                    commentPage.addHighLight(commentView, com.app.hubert.guide.model.HighLight.Shape.CIRCLE);
                }
                break;
        }
    }

    private static com.app.hubert.guide.model.GuidePage buildPage1(final MainActivityEx currentActivity) {
        return com.app.hubert.guide.model.GuidePage
                .newInstance()
                .setLayoutRes(R.layout.newbie_page1, new int[]{})
                .setOnLayoutInflatedListener(new GuideStepHandler(0, currentActivity))
                .setEverywhereCancelable(false);
    }

    private static com.app.hubert.guide.model.GuidePage buildPage2(final MainActivityEx currentActivity) {
        currentActivity.findViewById(R.id.tv_contribution_middle);

        return com.app.hubert.guide.model.GuidePage
                .newInstance()
                .setLayoutRes(R.layout.newbie_page2, new int[]{R.id.btn_next})
                .setOnLayoutInflatedListener(new GuideStepHandler(1, currentActivity))
                .setEverywhereCancelable(false);
    }

    private static com.app.hubert.guide.model.GuidePage buildPage3(final MainActivityEx currentActivity) {
        currentActivity.findViewById(R.id.tv_contribution_timer);
        return com.app.hubert.guide.model.GuidePage
                .newInstance()
                .setLayoutRes(R.layout.newbie_page3, new int[]{R.id.btn_next})
                .setOnLayoutInflatedListener(new GuideStepHandler(2, currentActivity))
                .setEverywhereCancelable(false);
    }

    private static com.app.hubert.guide.model.GuidePage buildPage4(final MainActivityEx currentActivity) {
        currentActivity.findViewById(R.id.ll_mine_contribution);
        return com.app.hubert.guide.model.GuidePage
                .newInstance()
                .setLayoutRes(R.layout.newbie_page4, new int[]{R.id.btn_next})
                .setOnLayoutInflatedListener(new GuideStepHandler(3, currentActivity))
                .setEverywhereCancelable(false);
    }

    private static com.app.hubert.guide.model.GuidePage buildPage5(final MainActivityEx currentActivity) {
        return com.app.hubert.guide.model.GuidePage
                .newInstance()
                .setLayoutRes(R.layout.newbie_page5, new int[]{R.id.btn_next})
                .setOnLayoutInflatedListener(new GuideStepHandler(4, currentActivity))
                .setEverywhereCancelable(false);
    }

    private static com.app.hubert.guide.model.GuidePage buildPage6(final MainActivityEx currentActivity) {
        return com.app.hubert.guide.model.GuidePage
                .newInstance()
                .setLayoutRes(R.layout.newbie_page6, new int[]{R.id.btn_next})
                .setOnLayoutInflatedListener(new GuideStepHandler(5, currentActivity))
                .setEverywhereCancelable(false);
    }

    private static com.app.hubert.guide.model.GuidePage buildPage7(final MainActivityEx currentActivity) {
        currentActivity.findViewById(R.id.ll_like);
        return com.app.hubert.guide.model.GuidePage
                .newInstance()
                .setLayoutRes(R.layout.newbie_page7, new int[]{R.id.btn_next})
                .setOnLayoutInflatedListener(new GuideStepHandler(6, currentActivity))
                .setEverywhereCancelable(false);
    }

    private static com.app.hubert.guide.model.GuidePage buildPage8(final MainActivityEx currentActivity) {
        return com.app.hubert.guide.model.GuidePage
                .newInstance()
                .setLayoutRes(R.layout.newbie_page8, new int[]{R.id.btn_next})
                .setOnLayoutInflatedListener(new GuideStepHandler(7, currentActivity))
                .setEverywhereCancelable(false);
    }

    /**
     * Works only after a guide has been built once; active is forced to false so startGuide's
     * guard lets the new guide start at startStep.
     */
    public void restartGuide(int startStep, MainActivityEx currentActivity) {
        if (guideController != null) {
            guideController.resetLabel();
            active = false;
            startGuide(currentActivity, startStep);
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Sends a ReportCmd256 at once. Memo "1" is used on skip, "2" on finishing the last page and
     * "4" on each page change, each with a one-based page number.
     */
    public void reportStep(String memo, String status) {
        new ReportCmd256(memo, status).reportImmediatelly();
    }

    public NoviceGuideConfigModel getNoviceConfig() {
        return noviceConfig;
    }

    public void setNoviceConfig(NoviceGuideConfigModel noviceConfig) {
        this.noviceConfig = noviceConfig;
    }

    /**
     * Wires up one inflated guide page; step is the page's zero-based index.
     */
    private static class GuideStepHandler implements com.app.hubert.guide.listener.OnLayoutInflatedListener {
        private int step = 0;
        private MainActivityEx activity;

        public GuideStepHandler(int step, MainActivityEx activity) {
            this.step = step;
            this.activity = activity;
        }

        @Override
        public void onLayoutInflated(View view, final Controller controller) {
            // The skip view is optional per layout; where it is present, it opens the skip dialog
            // for this step.
            View jumpView = view.findViewById(R.id.tv_newbie_jump);
            TextView nextView = (TextView) view.findViewById(R.id.btn_next);
            if (jumpView != null) {
                jumpView.setOnClickListener(v -> {
                    showJumpDialog(controller, step);
                });
            }
            if (activity != null) {
                // Page 0 takes its button and description texts from the step-one config when one
                // is set; pages 0 and 3 both move on through bindNextButton.
                if (step == 0) {
                    TextView desTv1 = (TextView) view.findViewById(R.id.tv_des1);
                    TextView desTv2 = (TextView) view.findViewById(R.id.tv_des2);
                    NoviceGuideConfigModel config = getInstance().getNoviceConfig();
                    if (config != null && config.getStepOne() != null) {
                        ViewUtils.setText(nextView, config.getStepOne().getButtonText());
                        ViewUtils.setText(desTv1, config.getStepOne().getDesc1());
                        ViewUtils.setText(desTv2, config.getStepOne().getDesc2());
                    }
                    bindNextButton(controller, nextView, 1);
                } else if (step == 3) {
                    bindNextButton(controller, nextView, 4);
                }
            }
            // On the last page, the next button closes the guide and then requests the newbie
            // reward.
            if (step == 7) {
                nextView.setOnClickListener(v -> {
                    controller.remove();
                    reportAndReward();
                });
            }
        }

        private void reportAndReward() {
            // Reports memo "2" with "8", then requests the novice red packet using the token and a
            // signature over a map that holds only that token. A dialog appears only for a
            // successful response that has a reward, and errors are ignored.
            getInstance().reportStep("2", (step + 1) + "");
            ArrayMap<String, Object> args = new ArrayMap<>();
            args.put("token", AppUtils.getToken());
            String sign = ParamSigner.sign(args);
            ApiClient.getInstance().getService()
                    .receiveNoviceRedPacket(AppUtils.getToken(), sign)
                    .compose(new IoMainTransformer())
                    .subscribe((Consumer<ApiResponse>) res -> {
                        if (res.isSuccess()) {
                            NewbieRewardModel newbieRewardModel = (NewbieRewardModel) res.getData();
                            if (newbieRewardModel.getHasReward()) {
                                showRewardDialog(newbieRewardModel);
                            }
                        }
                    }, error -> {
                    });
        }

        private void showRewardDialog(NewbieRewardModel newbieRewardModel) {
            // The dialog goes on whatever activity is current when the response arrives and is
            // skipped when there is none; the guide config is attached to the reward model first.
            Activity currentActivity = ManagerHolder.getActivity();
            if (currentActivity != null) {
                newbieRewardModel.setNoviceGuideConfigModel(getInstance().getNoviceConfig());
                new NewbieRewardDialog(currentActivity, newbieRewardModel).show();
            }
        }

        private void bindNextButton(Controller controller, View nextView, int toStep) {
            nextView.setOnClickListener(v -> {
                // Target page 1 clicks tab 3 and target page 4 clicks tab 1, before showPage; any
                // other target clicks no tab, and a missing bar is skipped.
                int tabIndex = 1;
                BottomNavTabsLayout bar = (BottomNavTabsLayout) activity.findViewById(R.id.bottom_nav_bar_container);
                if (toStep == 1) {
                    tabIndex = 3;
                } else if (toStep == 4) {
                    tabIndex = 1;
                } else {
                    tabIndex = -1;
                }
                if (bar != null && tabIndex != -1) {
                    bar.performTabClick(tabIndex);
                }
                controller.showPage(toStep);
            });
        }

        private void showJumpDialog(Controller controller, int index) {
            // Confirming the skip dialog removes the guide, clears active at once and reports memo
            // "1" with the one-based page where the user skipped, e.g. "3" from index 2.
            new NewbieJumpDialog(activity, () -> {
                controller.remove();
                getInstance().active = false;
                getInstance().reportStep("1", (index + 1) + "");
            }).show();
        }

    }

    /**
     * Also runs for CloseNewbieGuideEvent; the view restore and the reset of active happen in
     * onRemoved.
     */
    public void dismiss() {
        if (guideController != null) {
            guideController.remove();
        }
    }

    /**
     * Zero-based; the reports add one.
     */
    public int getCurrentPage() {
        return currentPage;
    }
}
