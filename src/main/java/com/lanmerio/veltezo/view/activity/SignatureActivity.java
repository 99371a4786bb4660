/*
 * Screen for editing a signature line. The initial text arrives in signText before initListeners
 * runs and is shown in the ClearEditText. Every edit, and the confirm tap, stores the current text
 * in a result Intent under "sign_result" with result code 3. Tapping the bottom area only hides
 * the soft keyboard, while confirm also closes the screen.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ClearEditText;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.helper.DensityUtils;

public class SignatureActivity extends BaseActivity {
    String signText;
    @BindView(R.id.asign_view_bottom)
    LinearLayout asignViewBottom;
    @BindView(R.id.asign_edt_name)
    ClearEditText asignEdtName;
    @BindView(R.id.asign_text_confirm)
    TextView asignTextConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_signature;
    }

    @Override
    public void registerNetworkReceiver() {

    }

    @Override
    public void initListeners() {
        // Relies on signText already being injected from the "sign" extra; this runs in
        // initListeners, so the field must be set before that hook.
        asignEdtName.setText(signText);
        // Puts the cursor after the prefilled text, e.g. a 6-character signature gives selection
        // position 6.
        asignEdtName.setSelection(asignEdtName.getText().toString().length());
    }

    @Override
    public void subscribeLogs() {
        asignEdtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The result is rewritten after every change, so closing the screen with the back
                // button still hands the latest text to the caller.
                onProgressCancel();
            }
        });
    }

    /**
     * Despite its name, this method only records the pending result; it does not close anything.
     * The caller must check result code 3, and the text may be empty.
     */
    private void onProgressCancel() {
        Intent intent = new Intent();
        intent.putExtra("sign_result", asignEdtName.getText().toString());
        setResult(3, intent);
    }

    /**
     * The confirm case writes the result before finish so the caller receives the final text even
     * if no edit was made.
     */
    @OnClick({R.id.asign_view_bottom, R.id.asign_text_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.asign_view_bottom:
                DensityUtils.hideSoftInput(this);
                break;
            case R.id.asign_text_confirm:
                onProgressCancel();
                finish();
                break;
        }
    }

    @Override
    protected int getPageId() {
        return 47;
    }
}
