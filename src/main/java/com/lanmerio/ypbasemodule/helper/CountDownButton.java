/*
 * Counts down on a TextView once a second, showing the remaining whole seconds and optionally
 * disabling and recolouring it. On finish it re-enables the view, shows finishText and applies the
 * finish colour. It is a CountDownTimer, so callers call start() and the timer drives onTick and
 * onFinish.
 */
package com.lanmerio.ypbasemodule.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时: 计时中显示剩余秒数且不可点, 结束后恢复文字
 */
public class CountDownButton extends CountDownTimer {

    private final Context context;
    private final TextView textView;
    private final String finishText;
    private final int countingColor;
    private final int finishColor;
    private final boolean disableWhileCounting;
    private final int finishColorRes;

    /**
     * @param seconds              倒计时秒数
     * @param countingColor        计时中的文字颜色, -1 不改
     * @param finishColor          结束后的文字颜色, -1 不改
     * @param disableWhileCounting 计时中不可点击
     * @param finishColorRes       结束后的文字颜色资源, -1 不改
     */
    public CountDownButton(Context context, TextView textView, int seconds, String finishText, int countingColor,
                           int finishColor, boolean disableWhileCounting, int finishColorRes) {
        // Ticks come every 1000 ms over seconds * 1000 ms in total; the long literal makes the
        // product a long.
        super(seconds * 1000L, 1000L);
        this.context = context;
        this.textView = textView;
        this.finishText = finishText;
        this.countingColor = countingColor;
        this.finishColor = finishColor;
        this.disableWhileCounting = disableWhileCounting;
        this.finishColorRes = finishColorRes;
    }

    public CountDownButton(Context context, TextView textView, int seconds, String finishText, int countingColor,
                           int finishColor, boolean disableWhileCounting) {
        // Without a colour resource, finishColor alone decides the final colour.
        this(context, textView, seconds, finishText, countingColor, finishColor, disableWhileCounting, -1);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (disableWhileCounting) {
            textView.setEnabled(false);
        }
        if (countingColor != -1) {
            textView.setTextColor(countingColor);
        }
        // Integer division drops the part second, e.g. 4999 ms left shows "4s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // The view is enabled here even when disableWhileCounting was false, so a view that was
        // disabled before the countdown does not stay disabled.
        textView.setEnabled(true);
        textView.setText(finishText);
        // A colour resource, when given, wins over finishColor.
        if (finishColorRes != -1) {
            textView.setTextColor(context.getResources().getColor(finishColorRes));
        } else if (finishColor != -1) {
            textView.setTextColor(finishColor);
        }
    }
}
