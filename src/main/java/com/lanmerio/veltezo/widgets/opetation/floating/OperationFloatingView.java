/*
 * A LinearLayout holding one operation image that the host fills and listens to. attachPresenter
 * keeps the listener through a weak reference and inflates the layout, so the image view exists
 * only after that call. A tap on the image calls initialize on the listener with this view's
 * context, as long as the listener has not been collected. loadImage shows the given url at the
 * given size. An empty url instead hides the view and clears
 * OperationFloatingPresenter.floatingVisible.
 */
package com.lanmerio.veltezo.widgets.opetation.floating;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.presenter.OperationFloatingPresenter;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.contract.ContextHolder;
import com.lanmerio.ypcommondefinemodule.contract.ContextInitializer;

import java.lang.ref.WeakReference;

public class OperationFloatingView extends LinearLayout implements ContextHolder {

    @BindView(R.id.iv_operation_floating)
    ImageView m_iv_operation_floating;
    /**
     * A weak reference, so this view does not keep the listener alive; once the listener is
     * collected, taps do nothing.
     */
    private WeakReference<ContextInitializer> clickListenerRef;


    public OperationFloatingView(Context context) {
        super(context);
    }

    public OperationFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OperationFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean attachPresenter(ComponentMarker listener) {
        if (listener != null) {
            clickListenerRef = new WeakReference<>((ContextInitializer) listener);
        }
        // Inflation happens here and not in the constructors, so the image view stays null until
        // this is called, and loadImage checks for that.
        inflateView();
        return true;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    public void inflateView() {
        View view = LayoutInflater.from(getViewContext()).inflate(R.layout.view_operation_floating, null);
        addView(view);
        // Binding runs after addView, so the image id is found among this view's children.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_operation_floating)
    public void onOperationFloatingViewClick(){
        if (clickListenerRef != null && clickListenerRef.get() != null) {
            clickListenerRef.get().initialize(getContext());
        }
    }

    public void loadImage(String url, int width, int height) {
        if (m_iv_operation_floating != null) {
            if (!TextUtils.isEmpty(url)) {
                ImageLoader2.loadImage(getContext(), url, m_iv_operation_floating,width,height);
            } else {
                // The shared static flag is cleared together with hiding the view, so it records
                // that the entry is not shown.
                OperationFloatingPresenter.floatingVisible = false;
                setViewVisible(false);
            }
        }
    }

    public void setViewVisible(boolean visible){
        if(visible){
            setVisibility(View.VISIBLE);
        }
        else{
            // GONE rather than INVISIBLE, so the hidden entry takes no layout space.
            setVisibility(View.GONE);
        }
    }

}
