/*
 * A task entry with a tip, a title, a subtitle, a status, a progress bar and a get-cash text, all
 * bound in initView at construction. attachPresenter keeps the given marker as a TaskListener
 * through a weak reference. setItemClickable turns the whole entry on or off, and setButtonEnable
 * does the same for the get-cash text only.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.contract.ButtonHost;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

import java.lang.ref.WeakReference;

public class PersonGroupViewGetCash extends BasePersonGroupView implements ButtonHost {

    @BindView(R.id.tvTip)
    TextView mTips;

    @BindView(R.id.tvTitle)
    TextView mTitle;

    @BindView(R.id.tvSubTitle)
    TextView mSubTitle;

    @BindView(R.id.status)
    TextView mStatus;

    @BindView(R.id.pb)
    ProgressBar mProgressBar;

    @BindView(R.id.vpg1_img_right)
    View mImgRightArrow;

    @BindView(R.id.tv_get_cash_text)
    TextView mGetCashTextView;


    public PersonGroupViewGetCash(Context context) { super(context); }

    protected PersonGroupViewGetCash() {
        super(null, null);
    }

    @Override
    public boolean attachPresenter(ComponentMarker componentMarker) {
        // The cast throws ClassCastException for a marker that is not a TaskListener, and null is
        // stored as a reference to null. Each call replaces the earlier listener.
        listenerRef = new WeakReference<TaskListener>((TaskListener) componentMarker);
        return true;
    }

    private WeakReference<TaskListener> listenerRef;

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_menu_item_user_task, this, true);
        ButterKnife.bind(this);
    }

    public void setItemClickable(boolean z) {
        // This changes only this group's enabled state; the children, including the get-cash text,
        // keep their own.
        setEnabled(z);
    }

    @Override
    public void setButtonEnable(boolean y) {
        if (mGetCashTextView != null) {
            mGetCashTextView.setEnabled(y);
        }
    }

    /**
     * The listener type attachPresenter expects for the entry's task click.
     */
    public interface TaskListener extends ComponentMarker {
        void onTaskClick();
    }
}
