/*
 * A floating make-video button whose constructors do not inflate its layout; bindOperation does,
 * so the image field stays null until a presenter is bound. bindOperation keeps the presenter only
 * through a weak reference, inflates view_make_video and binds the image with Butter Knife. Taps
 * on the image then call the presenter's startMakeVideo if it is still alive. loadIcon shows the
 * bundled icon and loads the remote image over it when given a non-empty url; otherwise it hides
 * the whole view.
 */
package com.lanmerio.veltezo.widgets.makevideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.mvp.OperationPresenter;
import com.lanmerio.ypcommondefinemodule.mvp.OperationView;

import java.lang.ref.WeakReference;

public class MakeVideoFloatingView extends LinearLayout implements OperationView {
    @BindView(R.id.iv_make_video)
    ImageView m_iv_make_video;
    /**
     * Weak so this view does not keep the presenter alive; once the presenter is collected, taps
     * simply do nothing.
     */
    private WeakReference<OperationPresenter> floatingViewListener;

    public MakeVideoFloatingView(Context context) {
        super(context);
    }

    public MakeVideoFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeVideoFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean bindOperation(ComponentMarker presenter) {
        // A null presenter leaves any earlier reference in place, and the layout is inflated
        // either way.
        if (null != presenter) {
            floatingViewListener = new WeakReference<>((OperationPresenter) presenter);
        }
        // Each call adds another copy of the layout as a child, so calling bindOperation more than
        // once stacks layouts.
        this.inflateView();
        return true;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    public void inflateView() {
        // Inflating with a null parent drops the layout_* attributes of the XML root, and addView
        // then gives it default LinearLayout params.
        this.addView(LayoutInflater.from(this.getViewContext()).inflate(R.layout.view_make_video, null));
        ButterKnife.bind(this);
    }


    @OnClick(R.id.iv_make_video)
    public void onOperationFloatingViewClick() {
        if (floatingViewListener != null && floatingViewListener.get() != null) {
            floatingViewListener.get().startMakeVideo(getContext());
        }
    }

    public void loadIcon(String url, int width, int height) {
        // Before bindOperation the image is null, so loadIcon does nothing at all, not even hiding
        // the view.
        if (null != m_iv_make_video) {
            m_iv_make_video.setImageResource(R.mipmap.icon_make_video);
            if (!TextUtils.isEmpty(url)) {
                ImageLoader2.display(this.getContext(), url, m_iv_make_video, width, height);
            } else {
                setFloatingVisible(false);
            }
        }
    }


    public void setFloatingVisible(boolean _visible) {
        if (_visible)
            this.setVisibility(VISIBLE);
        else
            this.setVisibility(GONE);
    }


}
