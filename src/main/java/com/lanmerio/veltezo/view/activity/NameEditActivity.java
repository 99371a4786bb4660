/*
 * Lets the user edit a name prefilled from presetName and hands it back to the caller in the
 * "name_result" extra with result code 1. The result is written again after every text change and
 * again on confirm. So it already holds the latest edit if the screen closes without confirming.
 * Tapping the bottom area hides the keyboard.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ClearEditText;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.helper.DensityUtils;

public class NameEditActivity extends BaseActivity{

    @BindView(R.id.nea_edt_name)
    ClearEditText edtName;
    @BindView(R.id.nea_text_confirm) TextView textConfirm;
    @BindView(R.id.nea_view_bottom)
    LinearLayout viewBottom;

    // Filled from the "name" intent extra by the ARouter injector
    String presetName;

    @Override
    protected int getLayoutId() {
        return 43;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_name_edit;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void subscribeLogs() {
        // Confirm refreshes the result before finish, so the caller gets the text exactly as it
        // stands when tapped.
        textConfirm.setOnClickListener(view -> {
            onProgressCancel();
            finish();
        });

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Updating the result on each edit means that closing the screen without pressing
                // confirm still returns the edited name.
                onProgressCancel();
            }
        });

        viewBottom.setOnClickListener(view -> {
            DensityUtils.hideKeyboard(view.getContext(), view);
        });
    }

    @Override
    public void initListeners() {
        edtName.setText(presetName);
        // Puts the cursor after the prefilled text. For example, a preset of "Ann" gives a
        // selection index of 3.
        edtName.setSelection(edtName.getText().toString().length());
    }

    // Stores the entered name, with spaces removed, as the activity result
    private void onProgressCancel() {
        Intent intent = new Intent();
        // Only the space character is removed, so "A n n" becomes "Ann", while tabs and other
        // whitespace are kept.
        intent.putExtra("name_result", edtName.getText().toString().replace(" ", ""));
        // Callers must check for result code 1, not Activity.RESULT_OK, which is -1.
        setResult(1, intent);
    }
}
