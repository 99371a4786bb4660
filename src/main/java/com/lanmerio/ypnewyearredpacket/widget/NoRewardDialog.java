/*
 * Dialog for an empty draw that shows one of four background images, picked at random on each
 * bind.
 */
package com.lanmerio.ypnewyearredpacket.widget;

import android.content.Context;
import android.widget.ImageView;

import com.example.ypnewyearredpacket.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseCenterDialog;

import java.util.Random;

public class NoRewardDialog extends BaseCenterDialog {
    private ImageView background;

    public NoRewardDialog(Context context) {
        super(context, R.style.BombDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_no_reward;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void bindViews() {
        background = getContentView().findViewById(R.id.iv_bg);

        //随机显示icon
        int random = new Random().nextInt(4);
        switch (random) {
            case 0:
                background.setImageResource(R.mipmap.no_reward_1);
                break;
            case 1:
                background.setImageResource(R.mipmap.no_reward_2);
                break;
            case 2:
                background.setImageResource(R.mipmap.no_reward_3);
                break;
            case 3:
                background.setImageResource(R.mipmap.no_reward_4);
                break;
            default:
                background.setImageResource(R.mipmap.no_reward_1);
                break;
        }
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return true;
    }
}
