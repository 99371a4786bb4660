// Stand-in for com.uuzuche.lib_zxing.activity.CaptureActivity (lib_zxing, not on Maven Central),
// the QR scan screen. No camera decoder is here: the code's text is entered by hand. It answers
// like the library: result_type 1 with result_string for a read code, result_type 2 when nothing
// could be read, and RESULT_CANCELED with no data on back.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    private static final String RESULT_TYPE = "result_type";
    private static final String RESULT_STRING = "result_string";
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILED = 2;

    private EditText codeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * ZXingLibrary.density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        codeText = new EditText(this);
        codeText.setHint("QR code text");
        codeText.setSingleLine(true);
        root.addView(codeText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> returnResult(codeText.getText().toString().trim()));
        root.addView(done);
        setContentView(root);
    }

    private void returnResult(String code) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(code)) {
            bundle.putInt(RESULT_TYPE, RESULT_FAILED);
            bundle.putString(RESULT_STRING, "");
        } else {
            bundle.putInt(RESULT_TYPE, RESULT_SUCCESS);
            bundle.putString(RESULT_STRING, code);
        }
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
