/*
 * Floating circular progress widget that shows a percentage and a short description for the upload
 * presenter. Construction inflates the layout hidden and at once attaches to the shared presenter,
 * which may show or hide it based on the current upload. show and hide run 300 ms scale animations
 * from the centre. When the hide animation ends, the content becomes GONE and the view asks the
 * presenter to detach it, which the presenter refuses while an upload is still running.
 */
package com.lanmerio.veltezo.business.record.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.view.YPDonutProgress;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class UploadProgressView extends LinearLayout implements View.OnClickListener, UploadProgressDisplay {

    /**
     * Name of the concrete class, used as the log tag.
     */
    private final String tag = getClass().getName();
    private UploadProgressPresenter presenter;
    private YPDonutProgress donutProgress;
    private TextView progressText, desText;
    private View contentView;
    private int progress;
    private int maxProgress;
    private String des;

    public UploadProgressView(Context context) {
        this(context, null);
    }

    public UploadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Builds child views before attaching, so the presenter's first setMaxProgress and
        // setProgress calls reach real widgets.
        init();
    }

    public void init() {
        initViews();
        attachPresenter();
    }

    private void attachPresenter() {
        presenter = UploadProgressPresenterImpl.getInstance();
        presenter.attachView(this);
    }

    private void initViews() {
        // Inflated without a parent, then added explicitly; starts GONE so nothing shows until the
        // presenter calls show.
        contentView = View.inflate(getContext(), R.layout.view_upload_progress, null);
        addView(contentView);
        contentView.setVisibility(GONE);
        progressText = (TextView) contentView.findViewById(R.id.tv_progress);
        desText = (TextView) contentView.findViewById(R.id.tv_des);
        donutProgress = (YPDonutProgress) contentView.findViewById(R.id.ypdp_progress);
        // Listener on the outer layout; a click redraws the ring at the stored progress.
        setOnClickListener(this);
    }

    @Override
    public void setMaxProgress(int max) {
        maxProgress = max;
        if (donutProgress != null) {
            donutProgress.setMax(max);
        }
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        if (donutProgress != null) {
            donutProgress.updateProgress(progress);
            // Text shows the raw value followed by a percent sign, e.g. 42 becomes "42%",
            // regardless of maxProgress.
            progressText.setText(progress + "%");
        }
    }

    @Override
    public void setDes(String des) {
        this.des = des;
        if (desText != null) {
            desText.setText(des);
        }
    }

    @Override
    public void showToast(String msg) {
        AppLogger.debug(tag, msg);
        ToastUtils.show(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void hide() {
        // hideContent ignores the call if the content is not visible or a hide animation is
        // already running.
        hideContent();
    }

    @Override
    public void show() {
        // Skips showing when the content is already visible, so repeated progress events do not
        // restart the grow animation.
        if (contentView != null && contentView.getVisibility() != VISIBLE) {
            showContent();
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public String getDes() {
        return des;
    }

    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        super.dispatchVisibilityChanged(changedView, visibility);
        AppLogger.debug(tag, "changeView : " + changedView + "  visibility = " + visibility);
    }

    @Override
    public void onClick(View v) {
        donutProgress.updateProgress(progress);
    }

    private void showContent() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            // Scales from zero to full size around the centre over 300 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            contentView.startAnimation(scaleAnimation);
        }
    }

    /**
     * True between the start and end of the hide animation, so further hide calls during it do
     * nothing.
     */
    boolean hiding = false;

    private void hideContent() {
        if (contentView != null && !hiding && contentView.getVisibility() == VISIBLE) {
            // Shrinks to zero around the centre over 300 ms; the content stays VISIBLE until the
            // end callback sets it GONE.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            contentView.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    hiding = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (contentView != null) {
                        contentView.clearAnimation();
                        contentView.setVisibility(GONE);
                    }
                    hiding = false;
                    // Detaching here lets the presenter unregister from events once nothing is
                    // uploading; while an upload runs, the presenter shows this view again
                    // instead.
                    if (presenter != null) {
                        presenter.detachView(UploadProgressView.this);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
