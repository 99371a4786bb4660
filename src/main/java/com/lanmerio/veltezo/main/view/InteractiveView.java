/*
 * Shows a side bar of interaction controls for one video: an avatar with a follow button, plus
 * like, comment and share buttons, each with a count label and Lottie animations. Construction
 * runs in a fixed order: it inflates the layout, binds the fields with ButterKnife, loads the
 * animation resources, attaches click listeners and then creates and binds an
 * InteractivePresenter. bindData stores the VideoItemModel, passes it to the presenter and fills
 * the views. Taps pass a fast-click filter and are forwarded to the presenter with the stored
 * item. The TabView overrides are the entry points for later updates to counts, like state and
 * follow or share animations.
 */
package com.lanmerio.veltezo.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.airbnb.lottie.LottieAnimationView;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.contract.TabView;
import com.lanmerio.veltezo.main.presenter2.InteractivePresenter;
import com.lanmerio.veltezo.widgets.like.SelectImageView;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.ImageFileUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd133;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

public class InteractiveView extends LinearLayout implements View.OnClickListener, TabView {
    private static final String TAG = "InteractiveView";
    /**
     * InteractiveView_ViewBinding fills the annotated fields below during ButterKnife.bind in
     * inflateLayout. Every lookup there is required, so a missing id in view_interactive fails
     * construction.
     */
    @BindView(R.id.ll_interactive)
    LinearLayout llInteractive;
    @BindView(R.id.avatar_container)
    LinearLayout llAvatarContainer;
    @BindView(R.id.lottie_wave)
    LottieAnimationView lottieWave;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.lottie_follow_view)
    LottieAnimationView lottieFollow;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.iv_like)
    SelectImageView ivLike;
    @BindView(R.id.like_lottie)
    LottieAnimationView lottieLike;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.lottie_share_to_wx)
    LottieAnimationView lottieShareToWx;
    @BindView(R.id.lottie_wx_animation)
    LottieAnimationView lottieWxAnimation;
    @BindView(R.id.tv_share_num)
    TextView tvShareNum;
    @BindView(R.id.img_player_auth)
    ImageView imgAuth;
    /**
     * Set in initPresenter; released in onDetachedFromWindow and made active again in
     * onAttachedToWindow. Every use checks for null.
     */
    private InteractivePresenter presenter;
    /**
     * Null until bindData accepts an item, so a tap before then hands null to the presenter.
     * selectTab also writes raised comment counts back into it.
     */
    private VideoItemModel videoItem;

    /**
     * Both constructors run initViews, so a view created in code or from XML starts with the same
     * setup and a bound presenter.
     */
    public InteractiveView(Context context) {
        super(context);
        initViews();
    }

    public InteractiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again listens again, with the video it was bound to.
        if (presenter != null) {
            presenter.isActive();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter stops listening here and listens again in onAttachedToWindow.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onClick(View v) {
        // The fast-click check runs first, so a rapid repeat tap is dropped before the presenter
        // is even checked.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (presenter == null) {
            return;
        }

        // These ids match the listeners attached in bindListeners. Follow taps arrive only while
        // lottieFollow is clickable, which setFollowVisible and setVisible switch.
        switch (v.getId()) {
            case R.id.iv_avatar:
                presenter.onMemberClick(videoItem);
                break;
            case R.id.lottie_follow_view:
                presenter.onFollowClick(videoItem);
                break;
            case R.id.ll_like:
                presenter.onLikeClick(videoItem);
                break;
            case R.id.ll_comment:
                presenter.onCommentClick(videoItem);
                // A comment tap also sends a ReportCmd133 with argument "2" right away, after the
                // presenter has been called.
                new ReportCmd133("2").reportImmediatelly();
                break;
            case R.id.ll_share:
                presenter.onShareClick(videoItem);
                break;
        }
    }

    public void bindData(VideoItemModel data, int selectPos) {
        // An item without a member is ignored completely, so the views and videoItem keep showing
        // the previous item.
        if (data == null || data.getMember() == null) {
            return;
        }

        this.videoItem = data;
        if (presenter != null) {
            // The presenter receives the item and position before any view is filled.
            presenter.initVideoItem(data, selectPos);
        }
        // Requests the avatar through ImageFileUtils.getThumbUrl at 100 by 100.
        String imgUrl = ImageFileUtils.getThumbUrl(data.getMember().getAvatar(), 100, 100);
        ImageLoader2.loadImage(getContext(), imgUrl, ivAvatar);
        if(TextUtils.isEmpty(data.getMember().getAuth_icon())){
            imgAuth.setVisibility(GONE);
        } else {
            ImageLoader2.loadImage(getContext(), data.getMember().getAuth_icon(), imgAuth);
            imgAuth.setVisibility(VISIBLE);
        }
        boolean isFollow = data.hasFollow();
        // isSelf is true only for a non-empty member id equal to AppUtils.getMemberId. For
        // example, id "42" with an own id of "42" makes isCare true, and the follow button becomes
        // invisible. The same happens for any item already followed.
        boolean isSelf = !TextUtils.isEmpty(data.getMember().getId())
                && data.getMember().getId().equals(AppUtils.getMemberId(getContext()));
        boolean isCare = isSelf || isFollow;
        setFollowVisible(!isCare);
        boolean isThumb = data.hasThumbs();
        // Passing false sets the like icon state without playing the like or unlike animation.
        updateBadge(isThumb, data.getThumbs_num(), false);
        setTitle(data.getComment_num());
        setSubtitle(data.getShare_num());
    }


    @Override
    public void setVisible(boolean visible) {
        if (lottieFollow != null) {
            if (visible) {
                // A progress above 0 means the follow animation has already advanced, so the
                // text-based transition is loaded; otherwise the icon-based one is. In both cases
                // it plays once, the wave stops and hides, the avatar border returns to white and
                // the follow view stops taking taps.
                boolean isFollowAnimationPlaying = lottieFollow.getProgress() > 0;
                if (isFollowAnimationPlaying) {
                    playLottie(lottieFollow, R.raw.attention_from_text);
                } else {
                    playLottie(lottieFollow, R.raw.attention_from_icon);
                }
                lottieFollow.setRepeatCount(0);
                lottieFollow.playAnimation();
                lottieWave.cancelAnimation();
                lottieWave.setVisibility(GONE);
                ivAvatar.setBorderColor(Color.WHITE);
                lottieFollow.setClickable(false);
            } else {
                // Hiding rewinds the follow animation to frame 0 and makes the follow button
                // visible and clickable again.
                playLottie(lottieFollow, R.raw.attention_animation);
                lottieFollow.setFrame(0);
                setFollowVisible(true);
                lottieWave.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onSelected() {
        // Runs only while the share animation is visible and has not advanced past 0. It plays
        // share_to_wx once and shows the wave. After 1000 ms it hides that view and plays
        // wx_animation in its place.
        if (lottieShareToWx != null && lottieShareToWx.getVisibility() == View.VISIBLE && !(lottieShareToWx.getProgress() > 0)) {
           AppLogger.warn(TAG, "lottieShare progress = " + lottieShareToWx.getProgress());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                lottieShareToWx.enableMergePathsForKitKatAndAbove(true);
            }
            lottieShareToWx.playAnimation();
            lottieShareToWx.setRepeatCount(0);
            lottieWave.setVisibility(VISIBLE);
            if(lottieWxAnimation != null){
                lottieWxAnimation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lottieShareToWx.setVisibility(GONE);
                        lottieWxAnimation.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            lottieWxAnimation.enableMergePathsForKitKatAndAbove(true);
                        }
                        lottieWxAnimation.playAnimation();
                    }
                }, 1000);
            }
        }
    }


    @Override
    public void updateBadge(boolean selected, int badgeNum, boolean isUpdateThumbsIn) {
        // The icon state and animation are updated before the count label.
        updateLikeAnimation(selected, isUpdateThumbsIn);
        setLikeCount(badgeNum);
    }

    @Override
    public void onUnselected() {
        // Runs only while the follow button is visible and its animation has not advanced. It
        // plays the follow animation once, starts the wave and sets the avatar border to
        // color_ff478b.
        if (lottieFollow != null && lottieWave != null  && lottieFollow.getVisibility() == View.VISIBLE && !(lottieFollow.getProgress() > 0)) {
           AppLogger.warn(TAG, "lottieFollow progress = " + lottieFollow.getProgress());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                lottieFollow.enableMergePathsForKitKatAndAbove(true);
            }
            lottieFollow.playAnimation();
            lottieFollow.setRepeatCount(0);
            lottieWave.setVisibility(VISIBLE);
            lottieWave.playAnimation();
            if(ivAvatar != null){
                ivAvatar.setBorderColor(getResources().getColor(R.color.color_ff478b));
            }
        }
    }

    @Override
    public void setTitle(String title) {
        tvCommentNum.setVisibility(VISIBLE);
        // An empty count or "0" shows the comment_str label instead of a number; other values go
        // through NumberFormatUtils.formatCount.
        if (TextUtils.isEmpty(title) || "0".equals(title)) {
            tvCommentNum.setText(getContext().getString(R.string.comment_str));
        } else {
            tvCommentNum.setText(NumberFormatUtils.formatCount(title));
        }
    }

    @Override
    public void setSubtitle(String subtitle) {
        tvShareNum.setVisibility(VISIBLE);
        // Unlike setTitle, a non-zero share count is shown exactly as given, without formatCount.
        if (TextUtils.isEmpty(subtitle) || "0".equals(subtitle)) {
            tvShareNum.setText(getContext().getString(R.string.share_str));
        } else {
            tvShareNum.setText(subtitle);
        }
    }

    @Override
    public void selectTab(int count) {
        if(tvCommentNum != null){
            CharSequence nowCount = tvCommentNum.getText();
            if (TextUtils.isEmpty(nowCount)) {
                tvCommentNum.setVisibility(VISIBLE);
                tvCommentNum.setText("" + count);
            } else {
                try {
                    int currentProgress = Integer.parseInt((String) nowCount);
                    if (currentProgress < count) {
                        tvCommentNum.setVisibility(VISIBLE);
                        tvCommentNum.setText("" + count);
                        videoItem.setComment_num("" + count);
                    }
                } catch (NumberFormatException e) {
                    if (getContext().getString(R.string.comment_str).contentEquals(nowCount)) {
                        tvCommentNum.setVisibility(VISIBLE);
                        tvCommentNum.setText("" + count);
                    }
                }
            }
        }
    }

    private void initViews() {
        // Order matters: the listeners and the presenter need the fields that inflateLayout binds.
        inflateLayout();
        bindListeners();
        initPresenter();
    }

    private void inflateLayout() {
        // The layout is inflated with no parent and then added, so its root gets this
        // LinearLayout's default layout params instead of those in the XML.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_interactive, null);
        addView(view);
        // Binding has to follow addView, because ButterKnife searches this view's tree for the
        // ids.
        ButterKnife.bind(this);
        // cancelLottieAnimations dereferences every Lottie field without null checks, so it must
        // run after binding.
        cancelLottieAnimations();
        playLottie(lottieWave, R.raw.wave);
        playLottie(lottieShareToWx, R.raw.share_to_wx);
        playLottie(lottieWxAnimation, R.raw.wx_animation);
        playLottie(lottieFollow, R.raw.attention_animation);
    }

    private void bindListeners() {
        ivAvatar.setOnClickListener(this);
        lottieFollow.setOnClickListener(this);
        llLike.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llShare.setOnClickListener(this);
    }

    private void initPresenter() {
        // The presenter is created only once. isActive is called before bindView connects it to
        // this view.
        if (presenter == null) {
            presenter = new InteractivePresenter();
        }
        presenter.isActive();
        presenter.bindView(this);
    }

    private void setFollowVisible(boolean showFollow) {
        if (lottieFollow != null) {
            // INVISIBLE keeps the follow button's space in the layout. Clickability follows
            // visibility, so a hidden follow button never reaches onClick.
            lottieFollow.setVisibility(showFollow ? VISIBLE : View.INVISIBLE);
            lottieFollow.setClickable(showFollow);
        }
    }

    /**
     * Exceptions while loading an animation are caught and printed, so a bad resource does
     * not abort binding.
     */
    private void playLottie(LottieAnimationView targetTv, int animId) {
        if (targetTv != null) {
            try {
                targetTv.setAnimation(animId);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void cancelLottieAnimations() {
        lottieFollow.cancelAnimation();
        lottieWave.cancelAnimation();
        lottieWxAnimation.cancelAnimation();
        lottieShareToWx.cancelAnimation();
        lottieLike.cancelAnimation();
    }

    private void setLikeCount(int count) {
        // A count of 0 shows the zan_str label; any other value, including a negative one, goes
        // through formatCount.
        tvLikeNum.setVisibility(VISIBLE);
        if (count == 0) {
            tvLikeNum.setText(this.getContext().getString(R.string.zan_str));
        } else {
            tvLikeNum.setText(NumberFormatUtils.formatCount(count));
        }
    }

    private void updateLikeAnimation(boolean selected, boolean isUpdateThumbsIn) {
        if(ivLike != null){
            // The selected state is always applied to the static icon. Animations play only when
            // isUpdateThumbsIn is true.
            ivLike.setImgSelected(selected);
            if (isUpdateThumbsIn) {
                if (selected) {
                    if(lottieLike != null){
                        // Liking hides the static icon and plays the like animation once from
                        // frame 0 in its place. The listener shows the icon again when the
                        // animation ends or is cancelled.
                        ivLike.setVisibility(View.INVISIBLE);
                        lottieLike.setVisibility(View.VISIBLE);
                        // The images for the like animations are resolved from the lottieimg/
                        // assets folder, which is set before the animation is loaded.
                        lottieLike.setImageAssetsFolder("lottieimg/");
                        lottieLike.clearAnimation();
                        lottieLike.setRepeatCount(0);
                        playLottie(lottieLike, R.raw.like);
                        lottieLike.setFrame(0);
                        lottieLike.playAnimation();
                        lottieLike.addAnimatorListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                resetLikeIcon();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                resetLikeIcon();
                            }
                            
                            private void resetLikeIcon() {
                                if(lottieLike != null){
                                    ivLike.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } else {
                    // Unliking plays like_cancel over the icon while the static icon fades in from
                    // transparent to opaque over 1000 ms.
                    if(lottieLike != null){
                        lottieLike.clearAnimation();
                        lottieLike.setImageAssetsFolder("lottieimg/");
                        lottieLike.setVisibility(View.VISIBLE);
                        lottieLike.setRepeatCount(0);
                        playLottie(lottieLike, R.raw.like_cancel);
                        lottieLike.playAnimation();
                        AppLogger.debug(TAG, "like_cancel playAnimation");
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        ivLike.startAnimation(alphaAnimation);
                        alphaAnimation.setDuration(1000);
                    }
                }
            }
        }
    }
}
