/*
 * Base presenter that holds its view and context only through WeakReferences, so it never keeps
 * them from being collected. getView and getContext return null when nothing was attached or the
 * referent is gone. Subclasses supply every lifecycle callback.
 */
package com.lanmerio.ypcommondefinemodule.contract;

import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * desc   : Presenter 基类，弱引用持有 View 与 Context
 */
public abstract class BasePresenter<V extends ViewContract> {
    protected WeakReference<V> viewRef;
    protected WeakReference<Context> contextRef;

    // 绑定 View（仅首次生效）
    public void attachView(V view) {
        // Later calls are ignored, even with a different view, because viewRef is set once and
        // never cleared here.
        if (viewRef == null) {
            viewRef = new WeakReference<V>(view);
        }
    }

    // 绑定 Context
    public void attachContext(Context context) {
        // Unlike attachView, each call replaces the held context.
        contextRef = new WeakReference<>(context);
    }

    // 获取 Context
    protected Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    // 获取 View
    protected V getView() {
        V view = null;
        if (viewRef != null) {
            view = viewRef.get();
        }
        return view;
    }

    /**
     * 生命周期方法（子类重写）
     */
    public abstract void onStart();

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onResume();

    public abstract void onSaveState(Bundle savedInstanceState);

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onRefresh();
}
