/*
 * Floats heart icons up through the layout. Each addHeart call adds an ImageView at the bottom
 * center, grows and fades it in, then moves it to a random point on the top edge while fading it
 * out, and removes it when done. The movement uses an evaluator that is given two random points
 * inside the layout. The whole sequence runs under one of four interpolators chosen at random. The
 * layout's measured size, cached in onMeasure, sets the start point and the random points. So
 * hearts can be added only after the layout has been measured and is more than 100 px in each
 * dimension.
 */
package com.lanmerio.veltezo.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanmerio.veltezo.R;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private Random random = new Random();
    /**
     * One params object is shared by every heart and places each one at the bottom center before
     * the animation moves it.
     */
    private RelativeLayout.LayoutParams iconLayoutParams;
    /**
     * Three drawables loaded from the same resource; addHeart picks one of them at random for each
     * heart.
     */
    private Drawable[] drawables;
    private Interpolator[] interpolators;
    private int iconWidth;
    private int iconHeight;
    /**
     * Measured size from the last onMeasure call; both values are 0 until the first measure.
     */
    private int layoutWidth;
    private int layoutHeight;

    public PeriscopeLayout(Context context) {
        super(context);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attr) {
        super(context, attr);
        init();

    }

    public PeriscopeLayout(Context context, AttributeSet attr, int styleAttr) {
        super(context, attr, styleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attr, int defStyleAttr, int styleRes) {
        super(context, attr, defStyleAttr, styleRes);
        init();
    }

    private void init() {
        drawables = new Drawable[3];
        Drawable bd1 = getResources().getDrawable(R.mipmap.icon_like_anim);
        Drawable bd2 = getResources().getDrawable(R.mipmap.icon_like_anim);
        Drawable bd3 = getResources().getDrawable(R.mipmap.icon_like_anim);
        drawables[0] = bd1;
        drawables[1] = bd2;
        drawables[2] = bd3;
        // The icon size comes from the first drawable and is used for both the layout params and
        // the start point.
        iconHeight = bd1.getIntrinsicHeight();
        iconWidth = bd1.getIntrinsicWidth();
        iconLayoutParams = new LayoutParams(iconWidth, iconHeight);
        iconLayoutParams.addRule(CENTER_HORIZONTAL, TRUE);
        iconLayoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);

        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();
    }

    public void addHeart() {
        ImageView imageView = new ImageView(getContext());
        // random.nextInt(3) gives 0, 1 or 2, matching the array length.
        imageView.setImageDrawable(drawables[random.nextInt(3)]);
        imageView.setLayoutParams(iconLayoutParams);
        addView(imageView);
        Animator set = createFloatAnimator(imageView);
        // The removal listener is on the whole set, so the view stays until both the fade-in and
        // the path have finished.
        set.addListener(new RemoveViewOnEndListener(imageView));
        set.start();

    }

    private Animator createFloatAnimator(final View target) {
        AnimatorSet scaleAnimator = createAlphaScaleAnimator(target);
        ValueAnimator pathAnimator = createPathAnimator(target);

        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(scaleAnimator);
        // This later playSequentially call sets the order used: the 300 ms fade-in and scale
        // first, then the 1000 ms path.
        finalSet.playSequentially(scaleAnimator, pathAnimator);
        // random.nextInt(4) indexes one of the four interpolators filled in by init.
        finalSet.setInterpolator(interpolators[random.nextInt(4)]);
        finalSet.setTarget(target);

        return finalSet;
    }

    private AnimatorSet createAlphaScaleAnimator(View target) {
        // Alpha and both scales run together from 0.2 to 1 over 300 ms, so the heart grows from a
        // fifth of its size to full size.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, ALPHA, 0.2f, 1f);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, SCALE_Y, 0.2f, 1f);
        AnimatorSet scaleAnimator = new AnimatorSet();
        scaleAnimator.setDuration(300);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.playTogether(alpha, scaleX, scaleY);
        scaleAnimator.setTarget(target);
        return scaleAnimator;
    }

    private ValueAnimator createPathAnimator(View target) {
        // These are the intermediate points. point1's y is halved, so it lies in the upper half of
        // the range; point2's y can be anywhere above the bottom 100 px.
        PointF point1 = randomPoint(2);
        PointF point2 = randomPoint(1);

        // The start centres the icon horizontally and rests it on the bottom edge: a 1080 by 800
        // layout with a 120 by 120 icon gives (480, 680). The end has y 0 and a random x across
        // the current width; getWidth must be above 0 or nextInt throws.
        PointF point0 = new PointF((layoutWidth - iconWidth) / 2, layoutHeight - iconHeight);
        PointF point3 = new PointF(random.nextInt(getWidth()), 0);
        ValueAnimator pathAnimator = ValueAnimator.ofObject(new PointFEvaluator(point1, point2), point0, point3);
        pathAnimator.addUpdateListener(new PathUpdateListener(target));
        pathAnimator.setTarget(target);
        pathAnimator.setDuration(1000);
        return pathAnimator;
    }

    private PointF randomPoint(int q) {
        PointF point = new PointF();
        // nextInt needs a positive bound, so the layout must be wider and taller than 100 px. For
        // a height of 800, y is drawn from 0 to 699 and divided by q with integer division, so q =
        // 2 gives 0 to 349.
        point.x = random.nextInt(layoutWidth - 100);
        int y = layoutHeight - 100;
        point.y = random.nextInt(y) / q;
        return point;

    }

    /**
     * A non-static inner class, so it can call the layout's removeView; it holds only the one
     * heart it removes.
     */
    private class RemoveViewOnEndListener extends AnimatorListenerAdapter {
        private View view;

        public RemoveViewOnEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(view);
        }
    }

    private class PathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View view;

        public PathUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The evaluator's PointF becomes the view's top-left position. Alpha falls from 1 to 0
            // as the animated fraction goes from 0 to 1, so the heart fades out as it rises.
            PointF point = (PointF) animation.getAnimatedValue();
            view.setX(point.x);
            view.setY(point.y);
            view.setAlpha(1 - animation.getAnimatedFraction());
        }
    }
}
