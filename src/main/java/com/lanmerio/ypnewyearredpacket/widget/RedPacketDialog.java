/*
 * Unopened red-packet dialog: a full-window, transparent overlay with a looping glow behind a
 * tappable packet image. The first tap posts a RedPacketUiEvent(2) and swaps the image for a
 * looping opening animation. dismiss stops both animations and restores the image, and setupDialog
 * clears the opened flag so the next tap can open it again.
 */
package com.lanmerio.ypnewyearredpacket.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.ypnewyearredpacket.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseCenterDialog;
import com.lanmerio.veltezo.ypcommonui.utils.LottieUtils;
import com.lanmerio.ypnewyearredpacket.event.RedPacketUiEvent;

import de.greenrobot.event.EventBus;

public class RedPacketDialog extends BaseCenterDialog {
    private ImageView openImage;
    private LottieAnimationView openAnimation;
    private LottieAnimationView backgroundAnimation;

    private boolean opened = false;

    public RedPacketDialog(Context context) {
        super(context, R.style.BombDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_red_packet;
    }

    @Override
    public void initViews() {
        if (this.openImage != null) {
            this.openImage.setOnClickListener(view -> {
                // Later taps are ignored until setupDialog resets the flag; dismiss restores the
                // image but leaves the flag set.
                if (!opened) {
                    EventBus.getDefault().post(new RedPacketUiEvent(2));
                    showOpened(true);
                    opened = true;
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();

        // The glow starts after super.show, so it begins each time the dialog appears.
        playBackgroundAnimation(true);
    }

    @Override
    public void dismiss() {
        playBackgroundAnimation(false);
        showOpened(false);
        super.dismiss();
    }

    private void playBackgroundAnimation(boolean play) {
        if (backgroundAnimation != null) {
            if (play) {
                LottieUtils.setRawAnimation(backgroundAnimation, R.raw.faguang);
                // A repeat count of -1 makes the glow loop until dismiss cancels it.
                backgroundAnimation.setRepeatCount(-1);
                backgroundAnimation.playAnimation();
            } else {
                backgroundAnimation.cancelAnimation();
            }
        }
    }

    public void showOpened(boolean show) {
        // Does nothing unless both views are bound.
        if (this.openAnimation != null && this.openImage != null) {
            if (show) {
                openImage.setVisibility(View.GONE);
                openAnimation.setVisibility(View.VISIBLE);
                LottieUtils.setRawAnimation(openAnimation, R.raw.anim_open_red_packet);
                openAnimation.setRepeatCount(-1);
                openAnimation.playAnimation();
            } else {
                openAnimation.cancelAnimation();
                openAnimation.setVisibility(View.GONE);
                openImage.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setupDialog() {
        this.opened = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removes the decor padding and background and stretches the window to match the parent,
        // so the overlay covers the whole screen.
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void bindViews() {
        openImage = getContentView().findViewById(R.id.iv_open_packet);
        openAnimation = getContentView().findViewById(R.id.lottie_open_packet);
        backgroundAnimation = getContentView().findViewById(R.id.lottie_red_packet_bg);
    }
}
