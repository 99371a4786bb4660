/*
 * Opens a video through PublishRouter using the URL typed into etVideo and the checked state of
 * cbAllowMore, tagging the call with the fixed source string "devtool".
 */
package com.veltezo.xike.ypdevmodule.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.push.PublishRouter;
import com.veltezo.xike.ypdevmodule.R;

public class GotoVideo extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_goto_video;
    }


    @Override
    public void initViews() {
        super.initViews();
    }


    @Override
    public void initData() {
        super.initData();
    }


    /**
     * Unlike onEncode, no null or empty check is made, so an empty field passes an empty URL
     * straight to openVideo.
     */
    public void onGoto(View view) {
        EditText editText = (EditText) findViewById(R.id.etVideo);
        CheckBox checkBox = (CheckBox) findViewById(R.id.cbAllowMore);
        String url = editText.getText().toString();
        boolean isMore = checkBox.isChecked();
        PublishRouter.openVideo(this, url, isMore, "devtool");
    }


}
