/*
 * Inflates the description layout into this vertical LinearLayout and fills it through bindData.
 * The author line is the nickname with an @ in front, and the source line is shown only when the
 * flag is set and the text is not empty. bindData ends with reset, which zeroes the bar and
 * empties the float-comment strip. The float comments come from a DescriptionPresenter that this
 * view creates and registers with itself. Play start calls isActive on it, pause and detach call
 * release, and its list comes back through setFloatComment.
 */
package com.lanmerio.veltezo.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.contract.FloatCommentView;
import com.lanmerio.veltezo.main.presenter2.DescriptionPresenter;
import com.lanmerio.ypcommondefinemodule.model.FloatCommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * 视频页底部的描述：作者、标题、来源、播放进度（千分比）和浮动评论。浮动评论由DescriptionPresenter在
 * 播放开始后请求。
 */
public class DescriptionView extends LinearLayout implements FloatCommentView {
    private TextView nameText;
    private TextView titleText;
    private TextView sourceText;
    private ProgressBar progressBar;
    private LinearLayout floatCommentLayout;
    /**
     * One presenter per view, made together with it; setVideoItem points it at each new item.
     */
    private DescriptionPresenter presenter = new DescriptionPresenter();

    public DescriptionView(Context context) {
        this(context, null);
    }

    public DescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_description, this, true);
        nameText = (TextView) findViewById(R.id.tv_description_name);
        titleText = (TextView) findViewById(R.id.tv_description_title);
        sourceText = (TextView) findViewById(R.id.tv_description_source);
        progressBar = (ProgressBar) findViewById(R.id.pb_description_progress);
        floatCommentLayout = (LinearLayout) findViewById(R.id.ll_float_comment);
        // Registered before any bindData, so the presenter always has a view to deliver comments
        // to.
        presenter.setRelatedView(this);
    }

    public void bindData(VideoItemModel videoItem, int position, String sourceTitle, boolean sourceFlag) {
        // The presenter gets the new item first, so comments requested from then on belong to this
        // video.
        presenter.setVideoItem(videoItem);
        VideoItemModel.MemberEntity member = videoItem.getMember();
        // Without a member the name line is left empty.
        nameText.setText(member != null ? "@" + member.getNickname() : "");
        titleText.setText(videoItem.getTitle());
        sourceText.setText(sourceTitle);
        sourceText.setVisibility(sourceFlag && !TextUtils.isEmpty(sourceTitle) ? VISIBLE : GONE);
        // Reset comes last so a reused view shows no progress or comments from the video before.
        reset();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void reset() {
        progressBar.setProgress(0);
        floatCommentLayout.removeAllViews();
        floatCommentLayout.setVisibility(GONE);
    }

    public void onPlayStart() {
        presenter.isActive();
    }

    public void onPlayPause() {
        presenter.release();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.release();
    }

    @Override
    public void setFloatComment(List<FloatCommentItemModel.ItemsBean> items) {
        // Old comments are cleared first so a repeated delivery does not stack them.
        floatCommentLayout.removeAllViews();
        for (FloatCommentItemModel.ItemsBean item : items) {
            TextView commentText = new TextView(getContext());
            VideoItemModel.MemberEntity member = item.getMember();
            // A comment without a member shows only its text; otherwise it reads nickname,
            // full-width colon, then the comment.
            commentText.setText((member != null ? member.getNickname() + "：" : "") + item.getComment());
            commentText.setTextColor(0xFFFFFFFF);
            floatCommentLayout.addView(commentText);
        }
        // An empty list hides the strip instead of leaving an empty gap.
        floatCommentLayout.setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }
}
