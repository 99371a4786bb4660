package com.lanmerio.veltezo.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.event.RedPointEvent;
import com.lanmerio.ypcommondefinemodule.event.RefreshRedPointEvent;
import com.lanmerio.ypcommondefinemodule.model.RedPoint;

import de.greenrobot.event.EventBus;

/**
 * Badge that shows either a small dot or a count bubble, never both. It receives events only while
 * attached to a window.
 */
public class MsgRedPointView extends RelativeLayout {

    private TextView dotView;
    private TextView countView;

    public MsgRedPointView(Context context) {
        super(context);
        initViews(context, null);
    }

    public MsgRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public MsgRedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        dotView = new TextView(context);
        dotView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_red_dot_s));
        dotView.setWidth(DensityUtil.dp2px(7f));
        dotView.setHeight(DensityUtil.dp2px(7f));
        // Attributes are read by styleable index, not by name. Index 0 feeds the bottom margin, 1
        // left, 2 right and 3 top. Values are plain integers treated as dp, so 4 becomes dp2px(4).
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MsgRedPointView, 0, 0);
        int marginLeft = ta.getInt(1, 0);
        int marginRight = ta.getInt(2, 0);
        int marginTop = ta.getInt(3, 0);
        int marginBottom = ta.getInt(0, 0);
        // The TypedArray is recycled as soon as the four values are read and is not used after
        // this.
        ta.recycle();
        // The dot takes the layout params declared for this view in XML. Its margins are then
        // replaced by the styleable values.
        RelativeLayout.LayoutParams params = new LayoutParams(context, attrs);
        params.setMargins(DensityUtil.dp2px(marginLeft), DensityUtil.dp2px(marginTop), DensityUtil.dp2px(marginRight), DensityUtil.dp2px(marginBottom));
        dotView.setLayoutParams(params);
        // Both children start GONE, so nothing is visible until the first RedPointEvent arrives.
        dotView.setVisibility(GONE);

        countView = new TextView(context);
        countView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_red_dot_s_num));
        countView.setGravity(Gravity.CENTER);
        countView.setPadding(DensityUtil.dp2px(3f), 0, DensityUtil.dp2px(3f), 0);
        countView.setSingleLine();
        countView.setTextColor(ContextCompat.getColor(context, R.color.white));
        // The size is already converted to pixels by dp2px, so the PX unit keeps it from being
        // scaled a second time.
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(9f));
        countView.setVisibility(GONE);

        addView(dotView);
        addView(countView);
    }


    /**
     * This view reacts only to RedPointEvent, not to the RefreshRedPointEvent it posts here.
     */
    public void postRefreshEvent() {
        EventBus.getDefault().post(new RefreshRedPointEvent());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so a detached view
        // receives no events and the bus no longer holds it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The MainThread variant delivers on the UI thread, which the visibility and text changes
     * require.
     */
    public void onEventMainThread(RedPointEvent event) {
        updateRedPoint(event.getRedPoint());
    }

    private void updateRedPoint(RedPoint redPoint) {
        int messagePageNum = redPoint.getMessagePageNum();
        // A zero or negative count hides the number. The dot then shows only when getMessagePage()
        // is true.
        if (messagePageNum <= 0) {
            //如果0，显示小圆点，
            setViewVisible(countView, false);
            setViewVisible(dotView, redPoint.getMessagePage());
        } else {
            // 大于0的时候显示数字，超过999的时候显示more_then_999
            setViewVisible(dotView, false);
            setViewVisible(countView, true);
            String numStr = String.valueOf(messagePageNum);
            // Counts above 999 show the more_then_999 string instead of digits. For example, 999
            // shows "999" and 1000 shows that string.
            if (messagePageNum > 999) {
                numStr = getContext().getString(R.string.more_then_999);
            }
            if (!TextUtils.isEmpty(numStr) && countView != null) {
                if (numStr.length() == 1) {
                    countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(12f));
                } else {
                    countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(12f));
                }
                countView.setText(numStr);
            }
        }
    }

    /**
     * A null view is ignored.
     */
    private void setViewVisible(View view, boolean isVisible) {
        if (view != null) {
            view.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }


}
