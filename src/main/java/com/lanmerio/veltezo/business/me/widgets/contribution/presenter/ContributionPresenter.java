/*
 * Holds one view and one model for a family of presenters. The view's own click goes through a
 * per-id fast double-click filter to onViewClick. Clicks on chosen children go unfiltered to
 * onChildClick. setModel stores the model before calling onModelChanged, so subclasses can read
 * getModel() there.
 */
package com.lanmerio.veltezo.business.me.widgets.contribution.presenter;

import android.view.View;

import com.lanmerio.ypbasemodule.helper.ClickUtils;

public abstract class ContributionPresenter<T, V extends View> {

    private V view;
    private T model;

    public ContributionPresenter(V view) {
        this.view = view;
        initClickListener();
    }

    public void setModel(T model) {
        this.model = model;
        onModelChanged(model);
    }

    abstract void onModelChanged(T model);

    public T getModel(){
        return model;
    }

    public V getView() {
        return view;
    }

    /**
     * Runs inside the constructor, before any subclass fields or init run; the subclass is only
     * called once a click arrives.
     */
    public void initClickListener(){
        if (view == null) return;
        view.setOnClickListener(v -> {
            if(!ClickUtils.isFastDoubleClick(view.getId())){
                onViewClick(view);
            }
        });
    }

    /**
     * A missing view or child id is ignored without error.
     */
    public void bindChildClick(int id){
        if (view == null) return;
        View childView = view.findViewById(id);
        if(childView != null){
            childView.setOnClickListener(this::onChildClick);
        }
    }

    public abstract void onViewClick(V view);
    public abstract void onChildClick(View view);
    public abstract void release();
}
