/*
 * Presents update information from an UpdateModel, with an update button and, for optional
 * updates, an ignore button. The constructor inflates, binds and fills the views, so the model is
 * fixed at construction and setUpdateButtonText can be called right afterwards. Each button passes
 * that same model to its listener, if one is set, and then cancels.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.UpdateModel;

public class UpdateDialog extends Dialog {

    @BindView(R.id.du_text_desc)
    TextView duTextDesc;
    @BindView(R.id.du_btn_ignore)
    Button duBtnIgnore;
    @BindView(R.id.du_view_lin)
    View duViewLin;
    @BindView(R.id.du_btn_update)
    Button duBtnUpdate;

    private UpdateListener updateListener;
    private IgnoreListener ignoreListener;
    /**
     * This may be null. In that case the description and buttons stay as the layout defines them,
     * and the listeners receive null.
     */
    private UpdateModel model;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setIgnoreListener(IgnoreListener ignoreListener) {
        this.ignoreListener = ignoreListener;
    }

    public UpdateDialog(Context context, UpdateModel model) {
        this(context, R.style.AlphaDialog, model);
    }

    public UpdateDialog(Context context, int themeResId, UpdateModel model) {
        super(context, themeResId);
        this.model = model;
        initViews();
        // 更新提示框不可以随意取消掉
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        setContentView(R.layout.dialog_update);
        ButterKnife.bind(this);
        bindUpdateInfo(model);
    }

    private void bindUpdateInfo(UpdateModel model) {
        if (model==null){
            return;
        }
        duTextDesc.setText(model.getInfo());
        // For a forced update (is_force 1), the ignore button and its divider are hidden and the
        // update button takes the full-bottom background. Any other value shows both buttons, with
        // the update button on the right-bottom corner.
        if (model.getIs_force() == 1) {
            duViewLin.setVisibility(View.GONE);
            duBtnIgnore.setVisibility(View.GONE);
            duBtnUpdate.setBackgroundResource(R.drawable.selector_dialog_bottom);
        } else {
            duBtnIgnore.setVisibility(View.VISIBLE);
            duViewLin.setVisibility(View.VISIBLE);
            duBtnUpdate.setBackgroundResource(R.drawable.selector_dialog_rightbottom);
        }
    }

    public void setUpdateButtonText(String text) {
        duBtnUpdate.setText(text);
    }

    /**
     * The listener is notified before closing; with no listener set, the tap only closes the
     * dialog.
     */
    @OnClick(R.id.du_btn_ignore)
    public void onIgnoreClick() {
        if (ignoreListener != null) {
            ignoreListener.onIgnore(model);
        }
        cancel();
    }

    @OnClick(R.id.du_btn_update)
    public void onUpdateClick() {
        if (updateListener != null) {
            updateListener.onUpdate(model);
        }
        cancel();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface UpdateListener {
        void onUpdate(UpdateModel updateModel);
    }

    public interface IgnoreListener {
        void onIgnore(UpdateModel updateModel);
    }
}
