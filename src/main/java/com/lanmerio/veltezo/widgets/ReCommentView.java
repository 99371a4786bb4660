/*
 * Builds a vertical list of CommentReplyItemView rows for the replies nested in one comment.
 * setComments rebuilds the children from scratch on each call. When the pager reports more
 * replies, it shows all but the last reply, then an expand button between two thin divider lines,
 * then the last reply. Taps on the button go to CommentClickListener with the parent comment,
 * while taps and long presses on rows go to the listeners passed through createReplyView.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.VideoDetailAdapter;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.CommentReplyItemModel;
import com.lanmerio.ypbasemodule.helper.DensityUtils;

import java.util.List;

public class ReCommentView extends LinearLayout {
    public final static int TYPE_PLAIN = 0;
    public final static int TYPE_EXPANDED = 1;
    public final static int TYPE_FOOTER = 2;

    public ReCommentView(Context context) {
        super(context);
        configureOrientation(context);
    }

    public ReCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureOrientation(context);
    }

    public ReCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureOrientation(context);
    }

    /**
     * 设置列表展示方向
     */
    private void configureOrientation(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }


    public void setComments(final CommentItemModel pCommentItemModel, final CommentReplyItemView.OnReplyClickListener onCommentClickListener, final VideoDetailAdapter.CommentClickListener commentClickListener, final VideoDetailAdapter.ReplyItemListener replyItemListener) {
        // Children are removed before the null and empty checks, so a null model or an empty reply
        // list leaves the view blank.
        removeAllViews();
        final CommentItemModel model = pCommentItemModel;
        if (model == null) {
            return;
        }
        // getSon_comments() and, below, getPager() are dereferenced without checks, so the model
        // must supply both.
        List<CommentReplyItemModel> items = model.getSon_comments().getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        // 10dp converted to pixels for this screen; it is used for the button padding and halved
        // for the divider margins.
        final int dp10 = DensityUtils.dp2px(getContext(), 10);
        View child;
        int loopCount;
        int lastExpand = items.size();
        // A has_more of 1 holds back the last reply until after the expand button. With 4 replies
        // and has_more 1 the order is rows 0, 1, 2, line, button, line, row 3; with any other
        // has_more value all 4 rows appear in order.
        if (model.getSon_comments().getPager().getHas_more() == 1) {
            loopCount = items.size() - 1;
        } else {
            loopCount = items.size();
        }
        for (int i = 0; i < loopCount; i++) {
            child = createReplyView(getContext(), items.get(i), onCommentClickListener, replyItemListener);
            addView(child);
        }
        //  如果还有更多评论，则展开
        if (model.getSon_comments().getPager().getHas_more() == 1) {
            View topLine = new View(getContext());
            topLine.setBackgroundColor(Color.rgb(209, 211, 212));
            // Each divider is 1 px tall; half of 10dp goes above the top line and below the bottom
            // line.
            LinearLayout.LayoutParams topLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            topLineParams.topMargin = dp10 / 2;
            topLine.setLayoutParams(topLineParams);
            View bottomLine = new View(getContext());
            bottomLine.setBackgroundColor(Color.rgb(209, 211, 212));
            LinearLayout.LayoutParams bottomLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            bottomLineParams.bottomMargin = dp10 / 2;
            bottomLine.setLayoutParams(bottomLineParams);
            TextView child1 = new TextView(getContext());
            child1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            child1.setText("展开全部");
            child1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            child1.setTextColor(Color.parseColor("#4A90E2"));
            child1.setBackgroundResource(R.drawable.selector_reply_item);
            child1.setGravity(Gravity.CENTER);
            child1.setPadding(dp10, dp10, dp10, dp10);
            child1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentClickListener != null) {
                        commentClickListener.onCommentClick(model);
                    }
                }
            });
            addView(topLine);
            addView(child1);
            addView(bottomLine);
            // Runs once, for index size - 1, adding the reply held back by the loop above.
            for (int i = lastExpand - 1; i < lastExpand; i++) {
                final View view = createReplyView(getContext(), items.get(i), onCommentClickListener, replyItemListener);
                addView(view);
            }
        }
    }

    /**
     * The background set here lands on the row's inner text view through
     * CommentReplyItemView.setBackgroundResource.
     */
    static View createReplyView(Context context, CommentReplyItemModel reply, CommentReplyItemView.OnReplyClickListener listener, VideoDetailAdapter.ReplyItemListener replyItemListener) {
        CommentReplyItemView view = new CommentReplyItemView(context);
        view.bind(reply, listener);
        view.setBackgroundResource(R.drawable.selector_reply_item);
        view.setReplyItemLontClick(replyItemListener);
        return view;
    }

    private String memberId;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

}
