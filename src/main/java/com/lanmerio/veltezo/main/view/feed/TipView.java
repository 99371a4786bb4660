package com.lanmerio.veltezo.main.view.feed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;

/**
 * 提示View
 */
public class TipView extends LinearLayout {

    /**
     * While true, further calls to show only replace the text and start no second animation.
     */
    private boolean isShowing;

  private int displayDuration = 2000;
  private Handler handler = new Handler();
  private Context context;
  private TextView tipText;
  private int bgColor, textColor, textSize;
  private String text;

  public TipView(final Context context) {
    this(context, null);
  }

  public TipView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TipView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.context = context;

    // Attributes are read by index: 0 background, 1 text, 2 text colour, 3 text size. This order
    // must match the declaration in R.styleable.TipView. The size default is 12dp converted to
    // pixels.
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TipView);
    bgColor = a.getColor(0, Color.parseColor("#ffffff"));
    textColor = a.getColor(2, Color.parseColor("#666666"));
    text = a.getString(1);
    textSize = a.getDimensionPixelSize(3, DensityUtils2.dpToPx(12));

    a.recycle();

    initViews();
  }

  private void initViews() {
    setGravity(Gravity.CENTER);
    setBackgroundColor(bgColor);

    tipText = new TextView(context);
    tipText.setGravity(Gravity.CENTER);
    // The paint takes pixels directly, so textSize is not scaled again as sp.
    tipText.getPaint().setTextSize(textSize);
    tipText.setTextColor(textColor);
    tipText.setText(text);
    addView(tipText);
  }

  public void show(final String msg) {
    // An empty message keeps the previous text.
    if(TextUtils.isEmpty(msg)){
      animateIn();
    } else {
      tipText.setText(msg);
      animateIn();
    }
  }

  public void animateIn() {
     if(!isShowing) {
       isShowing = true;
       setVisibility(VISIBLE);
       final AnimatorSet animatorSet = new AnimatorSet();
       ObjectAnimator scaleX = ObjectAnimator.ofFloat(tipText, "scaleX", 0.0f, 1.0f);
       ObjectAnimator scaleY = ObjectAnimator.ofFloat(tipText, "scaleY", 0.0f, 1.0f);
       animatorSet.setDuration(500);
       animatorSet.play(scaleX).with(scaleY);
       animatorSet.start();

       // The listener is added after start, which still catches the end event; only the empty
       // start callback could be missed.
       animatorSet.addListener(new ObjectAnimator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animation) {
         }

         @Override
         public void onAnimationEnd(Animator animation) {
           // After the 500 ms scale-in, the tip stays for displayDuration (2000 ms) and then
           // slides out over 300 ms.
           handler.postDelayed(new Runnable() {
             @Override
             public void run() {
               animateOut();
             }
           }, displayDuration);
         }

         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }
       });
     }
  }

  private void animateOut() {
    // The fraction runs from 0 to 1, and the top margin from 0 to minus the height. For example, a
    // 40 px tip at 0.5 sits at -20 px.
    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        setMarginTop((float) animation.getAnimatedValue());
      }
    });
    valueAnimator.addListener(new ObjectAnimator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Resets the flag and the margin so the next show starts in place.
        isShowing = false;
        setVisibility(GONE);
        setMarginTop(0);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    valueAnimator.setDuration(300);
    valueAnimator.start();
  }

  private void setMarginTop(final float fraction) {
    // The cast requires the parent to supply LinearLayout.LayoutParams; any other parent throws
    // here.
    LayoutParams lp = (LayoutParams) getLayoutParams();
    lp.topMargin = (int) (getHeight() * -fraction);
    setLayoutParams(lp);
  }

}
