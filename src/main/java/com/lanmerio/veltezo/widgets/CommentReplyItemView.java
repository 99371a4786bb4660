/*
 * Renders one reply under a comment as a single TextView line: the author's nickname, an optional
 * reply marker plus the target's nickname, then ": " and the text, with both names colored. bind
 * must be called after construction, because initView only inflates the layout and binds
 * mIcommentTextComment through ButterKnife. Tapping the line reports the reply's author and id
 * through OnReplyClickListener, and a long press goes to the ReplyItemListener set by
 * setReplyItemLontClick.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.VideoDetailAdapter;
import com.lanmerio.ypcommondefinemodule.model.CommentReplyItemModel;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;

public class CommentReplyItemView extends FrameLayout {
    @BindView(R.id.icomment_text_comment)
    TextView mIcommentTextComment;

    /**
     * Latest model passed to bind, also read by the click handlers and ReplySpan; it is left null
     * when bind gets null.
     */
    CommentReplyItemModel model;
    private String userId;
    private VideoDetailAdapter.ReplyItemListener replyLongClickListener;

    public CommentReplyItemView(Context context) {
        super(context);
        initView();
    }

    public CommentReplyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentReplyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_comment_reply_item, this, true);
        ButterKnife.bind(this);
    }

    public void bind(final CommentReplyItemModel commentItemModel, final OnReplyClickListener listener) {
        this.model = commentItemModel;
        if (commentItemModel == null) {
            return;
        }
        // getMember() is dereferenced below without a null check, so a non-null model must carry a
        // member.
        userId = (String) PreferenceUtil.get(getContext(), "key_user_id", "");

        String userName = commentItemModel.getMember().getNickname();
        String replyName = null;
        String repluUserId = null;
        if (commentItemModel.getRef_member() != null) {
            repluUserId = commentItemModel.getRef_member().getId();
            replyName = commentItemModel.getRef_member().getNickname();
        }
        String content = commentItemModel.getComment();
        final String uploaderUserId = commentItemModel.getMember().getId();

        // An empty nickname becomes a single space so the color span covers at least one
        // character.
        userName = TextUtils.isEmpty(userName) ? " " : userName;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(userName);
        applyColorSpan(listener, userName, uploaderUserId, 0, builder.length(), builder, AppInfoUtil.getSpanColor(false));

        // The target name is added only when a referenced member exists with a non-empty nickname
        // and id, and the id is not "0". For author "Ann" and target "Bo" the spans are 0..3 and
        // 5..7, because temPos is the length after the two-character marker is appended.
        if (!TextUtils.isEmpty(replyName) && !TextUtils.isEmpty(repluUserId) && !"0".equals(repluUserId)) {
            int temPos = builder.append("回复").length();
            builder.append(replyName);
            applyColorSpan(listener, replyName, repluUserId, temPos, builder.length(), builder, AppInfoUtil.getSpanColor(false));
        }

        builder.append(": ").append(content);
        mIcommentTextComment.setText(builder);
        // LinkMovementMethod is what delivers taps to clickable spans inside the text.
        mIcommentTextComment.setMovementMethod(LinkMovementMethod.getInstance());
        mIcommentTextComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onReplyClick(model, commentItemModel.getMember().getNickname(), commentItemModel.getMember().getId(), commentItemModel.getId());
                }
            }
        });

        mIcommentTextComment.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a listener is set; otherwise returning
                // false lets the event continue as usual.
                boolean result = false;
                if (replyLongClickListener != null) {
                    replyLongClickListener.onReplyItemClick(v, model);
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * Colors the text from temPos up to, but not including, tepEndPos; with INCLUSIVE_EXCLUSIVE,
     * text later inserted at the start of the range also takes the color.
     */
    private void applyColorSpan(OnReplyClickListener listener, String nickName, String userIDStr, int temPos, int tepEndPos, SpannableStringBuilder builder, int color) {
        builder.setSpan(new ForegroundColorSpan(color), temPos, tepEndPos,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }



    @Override
    public void setBackgroundResource(int resid) {
        // Sends the background to the inner text view instead of this FrameLayout; the null check
        // covers calls made before ButterKnife has bound the field.
        if (mIcommentTextComment != null) {
            mIcommentTextComment.setBackgroundResource(resid);
        }
    }

    public void setReplyItemLontClick(VideoDetailAdapter.ReplyItemListener listener) {
        this.replyLongClickListener = listener;
    }

    public interface OnReplyClickListener {
        void onReplyClick(CommentReplyItemModel model, String replyName, String replyUserID, String sonCommentId);
    }

    /**
     * Clickable span that reports a tap on a name with its nickname, user id and comment id,
     * together with the view's current model.
     */
    class ReplySpan extends ClickableSpan {
        OnReplyClickListener listener;
        String nickname;
        String userId;
        String commentId;
        public ReplySpan(OnReplyClickListener listener, String nickname, String userId,String commentId) {
            this.listener = listener;
            this.nickname = nickname;
            this.userId = userId;
            this.commentId=commentId;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onReplyClick(model, nickname, userId, commentId);
            }
        }

        /**
         * Skipping the super call keeps the text's own color and draws no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

    }
}
