/*
 * Builds its whole view in the constructor: it inflates the tips layout, writes the model's nick
 * name into it, and wires two buttons that both dismiss the dialog. Confirm then also navigates,
 * passing the model's type and the dialog's context, with no extra data.
 */
package com.lanmerio.veltezo.widgets.makevideo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseDialog;
import com.lanmerio.ypcommondefinemodule.contract.NavigationHandler;
import com.lanmerio.ypcommondefinemodule.model.MakeVideoModel;

/**
 * Tips shown before making a video; confirm hands the model's type to the navigation handler.
 */
public class MakeVideoTipsDialog extends BaseDialog {

    private MakeVideoModel model;
    private NavigationHandler handler;

    public MakeVideoTipsDialog(Context context, MakeVideoModel model, NavigationHandler handler) {
        super(context, R.style.AlphaDialog);
        this.model = model;
        this.handler = handler;
        // setContentView must come before the findViewById calls below, which search only this
        // layout and would find nothing without it.
        setContentView(R.layout.dlg_make_video_tips);
        ((TextView) findViewById(R.id.tv_make_video_nick)).setText(model.getNick_name());
        findViewById(R.id.tv_make_video_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With a null handler, confirm acts exactly like cancel.
                if (MakeVideoTipsDialog.this.handler != null) {
                    MakeVideoTipsDialog.this.handler.navigate(MakeVideoTipsDialog.this.model.getType(), getContext(), null);
                }
            }
        });
        findViewById(R.id.tv_make_video_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
