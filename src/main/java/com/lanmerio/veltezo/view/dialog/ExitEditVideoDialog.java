/*
 * Asks whether to leave video editing, with a title and two text buttons whose labels a model can
 * override. Clicks go to the single ExitListener field. setOnActionListener and setOnExitListener
 * each wrap the caller's own interface in an ExitListener, so whichever setter runs last wins. A
 * click only reports the choice; closing the dialog is left to the listener.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.ExitEditVideoDialogModel;

public class ExitEditVideoDialog extends Dialog {
    @BindView(R.id.deev_text_cancel)
    TextView deevTextCancel;
    @BindView(R.id.deev_text_view)
    TextView deevTextView;
    @BindView(R.id.deev_title)
    TextView deevTitle;

    private ExitListener listener;

    protected ExitEditVideoDialog() {
        super(null);
    }

    /**
     * A model, when given, replaces the title and the two button texts.
     */
    public ExitEditVideoDialog(Context context, ExitEditVideoDialogModel model) {
        super(context, R.style.AlphaDialog);
        setContentView(R.layout.dialog_exit_edit_video);
        ButterKnife.bind(this);
        if (model != null) {
            // Each model field is checked on its own, so a null field keeps the text from the
            // layout.
            if (model.getTitle() != null) deevTitle.setText(model.getTitle());
            if (model.getTxtLeft() != null) deevTextCancel.setText(model.getTxtLeft());
            if (model.getTxtRight() != null) deevTextView.setText(model.getTxtRight());
        }
    }

    public void setExitListener(ExitListener listener) {
        this.listener = listener;
    }

    /**
     * The editor's names for the two buttons: confirm exit discards the video, the other saves a draft.
     */
    public void setOnActionListener(final OnActionListener actionListener) {
        // Confirm maps to onDiscard and cancel maps to onSaveDraft.
        setExitListener(new ExitListener() {
            @Override
            public void onConfirmExit() {
                actionListener.onDiscard();
            }

            @Override
            public void onCancelExit() {
                actionListener.onSaveDraft();
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();

    }

    @OnClick({R.id.deev_text_cancel, R.id.deev_text_view})
    public void onClick(View view) {
        // The cancel text reports onCancelExit and the other text reports onConfirmExit. With no
        // listener set, a click does nothing.
        switch (view.getId()) {
            case R.id.deev_text_cancel:
                if(listener != null)
                    listener.onCancelExit();
                break;
            case R.id.deev_text_view:
                if(listener != null)
                    listener.onConfirmExit();
                break;
            default:
                break;
        }
    }

    /**
     * The older editor's names: discard, or save a draft.
     */
    public void setOnExitListener(final OnExitListener exitListener) {
        // Same wiring as setOnActionListener, except that cancel maps to onSave.
        setExitListener(new ExitListener() {
            @Override
            public void onConfirmExit() {
                exitListener.onDiscard();
            }

            @Override
            public void onCancelExit() {
                exitListener.onSave();
            }
        });
    }

    public interface OnExitListener {
        void onDiscard();
        void onSave();
    }

    public interface OnActionListener {
        void onDiscard();
        void onSaveDraft();
    }

    /**
     * The one callback type kept in the listener field and called by onClick, whichever setter
     * built it.
     */
    public interface ExitListener{
        void onConfirmExit();
        void onCancelExit();
    }
}
