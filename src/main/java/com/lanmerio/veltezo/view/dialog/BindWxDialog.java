/*
 * Two-button dialog whose title, body and button labels come from an ExitEditVideoDialogModel. The
 * constructor inflates and binds the views first, because filling the text needs the bound views.
 * It then fills the text from the model and narrows the window. Taps on either button go to the
 * BindWxListener, but the dialog does not close itself.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypcommondefinemodule.model.ExitEditVideoDialogModel;

public class BindWxDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.tv_bwx_title)
    TextView tvTitle;
    @BindView(R.id.tv_bwx_content)
    TextView tvContent;
    @BindView(R.id.tv_bwx_left)
    TextView tvLeft;
    @BindView(R.id.tv_bwx_right)
    TextView tvRight;

    /**
     * Null until setListener is called; taps made before then do nothing.
     */
    private BindWxListener listener;

    public BindWxDialog(Context context, ExitEditVideoDialogModel model) {
        super(context, R.style.AlphaDialog);
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        fillContent(model);
        setWindowWidth();
    }

    private void setWindowWidth() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Integer arithmetic truncates: on a 1080-pixel-wide screen, 1080 * 3 / 4 gives 810.
        attributes.width = DensityUtils.getScreenWidth(getContext()) * 3 / 4;
        getWindow().setAttributes(attributes);
    }

    private void fillContent(ExitEditVideoDialogModel model) {
        // A null model, or any empty field, keeps the text the layout already shows for that view.
        if (model != null) {
            if (!TextUtils.isEmpty(model.getTitle())) {
                tvTitle.setText(model.getTitle());
            }
            if (!TextUtils.isEmpty(model.getTxtLeft())) {
                tvLeft.setText(model.getTxtLeft());
            }
            if (!TextUtils.isEmpty(model.getTxtRight())) {
                tvRight.setText(model.getTxtRight());
            }
            if (!TextUtils.isEmpty(model.getContent())) {
                tvContent.setText(model.getContent());
            }
            // Checked after the plain content, so a non-null styled content replaces getContent()
            // when both are present.
            if (model.getContentStyle() != null) {
                tvContent.setText(model.getContentStyle());
            }
        }
    }

    private void initView() {
        setContentView(R.layout.dialog_bindwx);
        ButterKnife.bind(this);
    }

    /**
     * ButterKnife wires both ids to this method. The dialog stays open, so the listener decides
     * whether to dismiss it.
     */
    @OnClick({R.id.tv_bwx_left, R.id.tv_bwx_right})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_bwx_left:
                if (listener != null) {
                    listener.onLeftClick();
                }
                break;
            case R.id.tv_bwx_right:
                if (listener != null) {
                    listener.onRightClick();
                }
                break;
            default:
                break;
        }
    }

    public interface BindWxListener {
        void onLeftClick();

        void onRightClick();
    }

    public void setListener(BindWxListener listener) {
        this.listener = listener;
    }
}
