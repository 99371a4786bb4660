/*
 * Cancelable dialog that shows the no-network layout and closes on a tap of its single text view,
 * on back press or on a touch outside. The one-argument constructor applies the AlphaDialog theme,
 * and both constructors inflate and bind the views before setting the cancel behaviour.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

public class NoNetWorkDialog extends Dialog {
    @BindView(R.id.dpf_text_view)
    TextView dpfTextView;


    public NoNetWorkDialog(Context context) {
        this(context, R.style.AlphaDialog);
    }

    public NoNetWorkDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The content view must be set before ButterKnife.bind, because binding looks the views up in
     * the inflated layout.
     */
    private void initView() {
        setContentView(R.layout.dialog_no_network);
        ButterKnife.bind(this);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @OnClick(R.id.dpf_text_view)
    public void onClick() {
        cancel();
    }
}
