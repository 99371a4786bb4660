/*
 * Shows a row of three message entries, each a title TextView with an icon above it and an
 * unread-count TextView beside it. bindTopMessages fills the three slots from the first three
 * entries of a list. When a MessageBusiness has been set, it also replaces the titles that clicks
 * report. Tapping a title hides its count and passes the position (1 to 3) and the title to the
 * TopItemClickListener. Without setMessageBiz, clicks report the resource strings loaded at
 * construction.
 */
package com.lanmerio.veltezo.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.business.MessageBusiness;
import com.lanmerio.veltezo.util.NumberUtil;
import com.lanmerio.veltezo.util.TextDrawableHelper;
import com.lanmerio.ypcommondefinemodule.model.MessageInfoModel;

import java.util.List;

public class MessageTopView extends LinearLayout implements View.OnClickListener {

    TextView pos1Title;
    TextView pos1Num;
    TextView pos2Title;
    TextView pos2Num;
    TextView pos3Title;
    TextView pos3Num;


    private String fansTitle = "";
    private String thumbTitle = "";
    private String commentTitle = "";
    private TopItemClickListener topItemClickListener;
    private MessageBusiness messageBiz;

    public MessageTopView(Context context) {
        this(context, null);
    }

    public MessageTopView(Context context,
                          AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MessageTopView(Context context,
                          AttributeSet attrs,
                          int defStyleAttr) {
        // initViews must find the views before bindListeners attaches to them. loadTitles reads
        // strings through YPApp.getAppContext2 rather than this view's context.
        super(context, attrs, defStyleAttr);
        initViews();
        bindListeners();
        loadTitles();
    }


    private void loadTitles() {
        fansTitle = YPApp.getAppContext2().getString(R.string.fans);
        thumbTitle = YPApp.getAppContext2().getString(R.string.thumb_short);
        commentTitle = YPApp.getAppContext2().getString(R.string.comment);
    }

    private void bindListeners() {
        pos1Title.setOnClickListener(this);
        pos2Title.setOnClickListener(this);
        pos3Title.setOnClickListener(this);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_message_top, this);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        pos1Title = (TextView) view.findViewById(R.id.top_pos_1);
        pos1Num = (TextView) view.findViewById(R.id.top_pos_1_num);

        pos2Title = (TextView) view.findViewById(R.id.top_pos_2);
        pos2Num = (TextView) view.findViewById(R.id.top_pos_2_num);

        pos3Title = (TextView) view.findViewById(R.id.top_pos_3);
        pos3Num = (TextView) view.findViewById(R.id.top_pos_3_num);
    }

    @Override
    public void onClick(View v) {

        // Only the three title views have listeners, so taps on the count views never reach this
        // method.
        switch (v.getId()) {

            case R.id.top_pos_1:
                // The count is hidden before the listener check, so it disappears even when no
                // listener is set.
                pos1Num.setVisibility(View.GONE);
                if (topItemClickListener != null) {
                    topItemClickListener.onTopItemClick(1, fansTitle); //fans
                }
                break;

            case R.id.top_pos_2:
                pos2Num.setVisibility(View.GONE);
                if (topItemClickListener != null) {
                    topItemClickListener.onTopItemClick(2, thumbTitle); //thumb
                }
                break;
            case R.id.top_pos_3:
                pos3Num.setVisibility(View.GONE);
                if (topItemClickListener != null) {
                    topItemClickListener.onTopItemClick(3, commentTitle); // comment
                }
                break;

        }
    }


    public interface TopItemClickListener {
        void onTopItemClick(int position, String title);
    }

    /***
     * 绑定顶部item
     *
     * @return 返回是否有未读消息
     */
    public boolean bindTopMessages(List<MessageInfoModel.TopBean> data) {
        setTopTitle(data);

        // The list must hold at least three entries. Slots are filled by list order, while each
        // icon follows the entry's type.
        MessageInfoModel.TopBean pos1 = data.get(0);
        MessageInfoModel.TopBean pos2 = data.get(1);
        MessageInfoModel.TopBean pos3 = data.get(2);

        bindTopItem(pos1Title, pos1);
        // Counts pass through NumberUtil.capAt999 both for display and for the unread test below.
        int pos1MsgNum = NumberUtil.capAt999(pos1.getMessage_num());
        setItemNumber(pos1Num, pos1MsgNum);

        bindTopItem(pos2Title, pos2);
        int pos2MsgNum = NumberUtil.capAt999(pos2.getMessage_num());
        setItemNumber(pos2Num, pos2MsgNum);

        bindTopItem(pos3Title, pos3);
        int pos3MsgNum = NumberUtil.capAt999(pos3.getMessage_num());
        setItemNumber(pos3Num, pos3MsgNum);


        // For example, counts 0, 3 and 0 show only the second count view and return true.
        return pos1MsgNum > 0 || pos2MsgNum > 0 || pos3MsgNum > 0;
    }

    /**
     * Works with any descendant id. An id that is not found is ignored, as it is in showView.
     */
    public void hideView(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    public void showView(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }


    private void bindTopItem(TextView itemTitle,
                             MessageInfoModel.TopBean pos1) {
        setItemTitle(itemTitle, pos1.getTitle());
        bindItemIcon(itemTitle, pos1);
    }

    private void setItemTitle(TextView textView, String itemTitle) {
        textView.setText(itemTitle);
    }

    private void bindItemIcon(TextView itemTitle,
                              MessageInfoModel.TopBean bean) {
        int iconRes = getTypeIcon(bean.getType());
        // The icon is drawn above the title text through TextDrawableHelper.setDrawableTop.
        TextDrawableHelper.setDrawableTop(itemTitle, iconRes, 4);
    }

    private int getTypeIcon(String type) {
        // An unknown or null type falls back to ic_qdp.
        return "fans".equals(type) ? R.mipmap.ic_msg_fans :
                "thumb".equals(type) ? R.mipmap.ic_msg_like :
                        "comment".equals(type) ? R.mipmap.ic_msg_comment : R.mipmap.ic_qdp;
    }

    private void setItemNumber(TextView num, int number) {
        // A zero or negative count hides the count view instead of showing a number.
        if (number > 0) {
            num.setVisibility(View.VISIBLE);
            num.setText(number + "");
        } else {
            num.setVisibility(View.GONE);
        }
    }


    private void setTopTitle(List<MessageInfoModel.TopBean> data) {
        // Expects at least three titles from getTopTitles, in the order fans, thumbs, comments.
        // Without messageBiz, the earlier titles are kept.
        if (messageBiz != null) {
            String[] result = messageBiz.getTopTitles(data);
            fansTitle = result[0];
            thumbTitle = result[1];
            commentTitle = result[2];
        }
    }


    /**
     * Replaces any earlier listener. With null, clicks still hide the counts but are not reported.
     */
    public void setITopItemClickListener(TopItemClickListener topItemClickListener) {
        this.topItemClickListener = topItemClickListener;
    }

    public void setMessageBiz(MessageBusiness messageBiz) {
        this.messageBiz = messageBiz;
    }
}
