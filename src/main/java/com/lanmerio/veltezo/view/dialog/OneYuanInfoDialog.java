/*
 * Task dialog with a close icon, three per-row complete buttons and a confirm button, where each
 * tap other than close becomes a task click. onClick maps the row buttons to the types held in
 * type1 to type3 and maps confirm to type 5. handleItemClick then builds a MemberInfoMenuModel
 * with that type and an empty url, hands it to a new PersonCenterTaskPresenter with this dialog as
 * host, and fires onTaskClick. After that it notifies the TaskListener that attachPresenter stored
 * in a weak reference, then cancels the dialog, so every handled tap closes it. The dialog serves
 * as the presenter's ButtonHost and provides its own context through getViewContext.
 */
package com.lanmerio.veltezo.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.presenter.PersonCenterTaskPresenter;
import com.lanmerio.veltezo.widgets.personGroup.PersonGroupViewGetCash;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseDialog;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.contract.ButtonHost;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;

import java.lang.ref.WeakReference;

public class OneYuanInfoDialog extends BaseDialog implements View.OnClickListener, ButtonHost {

    private static final String TAG = OneYuanInfoDialog.class.getSimpleName();
    /**
     * Held weakly so the dialog does not keep the listener alive; getListener yields null before
     * attachPresenter runs or once the listener has been collected.
     */
    private WeakReference<PersonGroupViewGetCash.TaskListener> listenerRef;
    private PersonCenterTaskPresenter presenter;

    @BindView(R.id.img_oyif_close)
    ImageView imgClose;
    @BindView(R.id.tv_oyif_title)
    TextView tvTitle;
    @BindView(R.id.tv_oyif_1_top)
    TextView tvTop1;
    @BindView(R.id.tv_oyif_1_bottom)
    TextView tvBottom1;
    @BindView(R.id.tv_oyif_1_complete)
    TextView tvComplete1;
    @BindView(R.id.tv_oyif_2_top)
    TextView tvTop2;
    @BindView(R.id.tv_oyif_2_bottom)
    TextView tvBottom2;
    @BindView(R.id.tv_oyif_2_complete)
    TextView tvComplete2;
    @BindView(R.id.tv_oyif_3_top)
    TextView tvTop3;
    @BindView(R.id.tv_oyif_3_bottom)
    TextView tvBottom3;
    @BindView(R.id.tv_oyif_3_complete)
    TextView tvComplete3;
    @BindView(R.id.tv_oyif_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_oyif_invisible_title)
    TextView tvInvisibleTitle;

    /**
     * Task types sent when the first, second and third complete buttons are tapped; the confirm
     * button sends the fixed type 5 instead.
     */
    int type1;
    int type2;
    int type3;

    protected OneYuanInfoDialog() {
        super(null);
    }

    /**
     * Close only cancels; each other handled button goes through handleItemClick, which also
     * cancels afterwards. Ids not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_oyif_close) {
            cancel();
        } else if (i == R.id.tv_oyif_1_complete) {
            handleItemClick(type1);

        } else if (i == R.id.tv_oyif_2_complete) {
            handleItemClick(type2);
        } else if (i == R.id.tv_oyif_3_complete) {
            handleItemClick(type3);
        } else if (i == R.id.tv_oyif_confirm) {
            handleItemClick(5);
        }


    }

    /**
     * When a presenter is passed and the type is 4, that presenter is released first. A fresh
     * presenter is then built around a model carrying the type and url, with this dialog as its
     * host, and asked to handle the task click.
     */
    private void submitItem(PersonCenterTaskPresenter presenter, int type, String url) {

        if (presenter != null) {
            if (type == 4) {
                //重置状态
                presenter.release();
            }
        }

        MemberInfoMenuModel taskModel = new MemberInfoMenuModel();
        taskModel.setModelType(type);
        taskModel.setUrl(url);

        PersonCenterTaskPresenter tempPresenter = new PersonCenterTaskPresenter(this, taskModel);
        tempPresenter.onTaskClick();
    }

    /**
     * 处理点击事件
     */
    private void handleItemClick(int type) {
        // Any exception from the presenter or the listener is logged and swallowed, so cancel()
        // below always runs. If submitItem throws, the listener call is skipped but the dialog
        // still closes.
        try {
            //提交数据
            submitItem(presenter, type, "");

            PersonGroupViewGetCash.TaskListener taskListener = getListener();
            if (taskListener != null) {
                taskListener.onTaskClick();
            }
        } catch (Exception e) {
            AppLogger.debug(TAG, "dealItemClick exception:" + e.toString());
        }

        cancel();
    }

    private PersonGroupViewGetCash.TaskListener getListener() {
        return null == listenerRef ? null : listenerRef.get();
    }


    @Override
    public void setButtonEnable(boolean enable) {

    }

    /**
     * The argument must implement TaskListener, or the cast throws ClassCastException; on success
     * the method always reports true.
     */
    @Override
    public boolean attachPresenter(ComponentMarker presenter) {
        listenerRef = new WeakReference<>((PersonGroupViewGetCash.TaskListener) presenter);
        return true;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }
}
