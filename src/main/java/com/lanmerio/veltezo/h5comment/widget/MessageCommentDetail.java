/*
 * A vertical layout inflated from view_message_comment_detail that stays hidden until show fills
 * in name, content and time from a comment and makes it visible. A click anywhere on it hides it
 * again. release drops the comment and the click listener when the host is destroyed.
 */
package com.lanmerio.veltezo.h5comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.H5CommentItemModel;

/**
 * 消息页点开的评论详情：评论人、内容、时间，点空白处收起
 */
public class MessageCommentDetail extends LinearLayout {

    private TextView tvName;
    private TextView tvContent;
    private TextView tvTime;
    private H5CommentItemModel model;

    public MessageCommentDetail(Context context) {
        this(context, null);
    }

    public MessageCommentDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_message_comment_detail, this);
        tvName = findViewById(R.id.tv_comment_detail_name);
        tvContent = findViewById(R.id.tv_comment_detail_content);
        tvTime = findViewById(R.id.tv_comment_detail_time);
        setOnClickListener(v -> hide());
        // Starts hidden, so isShown is false until the first show.
        setVisibility(GONE);
    }

    public void show(H5CommentItemModel model) {
        this.model = model;
        // A comment without a member shows an empty name instead of failing.
        tvName.setText(model.getMember() != null ? model.getMember().getNickname() : "");
        tvContent.setText(model.getContent());
        tvTime.setText(model.getFormat_create_time());
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean isShown() {
        // Requires both this view's own visibility and that of every ancestor, so the host's back
        // handling closes it only when it is really on screen.
        return getVisibility() == View.VISIBLE && super.isShown();
    }

    public void release() {
        model = null;
        setOnClickListener(null);
    }
}
