/*
 * Works as the base for a share sheet that opens over the current screen. It binds the sheet's
 * views and registers the activity with EventBus in registerNetworkReceiver, then unregisters it
 * in onDestroy. Subclasses fill the lists and may set videoStatus. The top area fades in 300 ms
 * after initListeners runs. The cancel text and the back key both end in onProgressCancel, which
 * hides the top area, returns videoStatus as the result when one was set, and finishes with the
 * close animation.
 */
package com.lanmerio.veltezo.view.activity.share.newShare;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.ShareVideoStatusModel;

import de.greenrobot.event.EventBus;

public abstract class BaseShareActivity2 extends AbstractShareActivity {
    @BindView(R.id.view_share2_top)
    protected View viewShareTop;
    @BindView(R.id.recy_share2_media)
    RecyclerView recyMedia;
    @BindView(R.id.view_share2_diving)
    View vLine;
    @BindView(R.id.recy_share2_business)
    RecyclerView recyBusiness;
    @BindView(R.id.txt_share2_cancel)
    protected TextView txtCancel;
    @BindView(R.id.ll_share)
    LinearLayout shareBottom;

    /**
     * Left null unless a subclass records a changed status. When it is non-null, onProgressCancel
     * sends it back to the caller as the activity result.
     */
    protected ShareVideoStatusModel videoStatus;


    @Override
    protected void setupSwipeBack() {
        //不需要
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_share2;
    }

    @Override
    public void registerNetworkReceiver() {
        EventBus.getDefault().register(this);
    }


    @Override
    public void initListeners() {

        // Plays the open animation as the sheet appears; 0 means the screen beneath gets no exit
        // animation.
        overridePendingTransition(R.anim.open_share, 0);

        // 延迟显示顶部区域并淡入
        viewShareTop.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable fires 300 ms later, and by then the bindings may have been cleared,
                // which sets this field to null.
                if (viewShareTop != null) {
                    viewShareTop.setVisibility(View.VISIBLE);
                    viewShareTop.startAnimation(createFadeInAnimation());
                }
            }
        }, 300);

    }

    @Override
    public void subscribeLogs() {

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProgressCancel();
            }
        });
    }


    /**
     * A result (code 134, extra "key_share_result") is set only when videoStatus is non-null;
     * otherwise the caller gets no result data.
     */
    public void onProgressCancel() {
        if (viewShareTop != null) {
            viewShareTop.setVisibility(View.GONE);
        }

        if (videoStatus != null) {
            Intent intent = new Intent();
            intent.putExtra("key_share_result", videoStatus);
            setResult(134, intent);
        }

        finish();
        // This is called after finish() so the close animation replaces the default exit
        // transition.
        overridePendingTransition(0, R.anim.close_share);
    }


    protected Animation createFadeInAnimation() {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        // A 1 ms duration makes the fade almost instant; the view simply becomes visible.
        anim.setDuration(1);

        return anim;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it closes the sheet through the same path as cancel, including the
        // result and the close animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onProgressCancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
