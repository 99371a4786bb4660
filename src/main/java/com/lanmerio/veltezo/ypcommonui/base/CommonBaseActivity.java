/*
 * Abstract activity base that runs fixed setup steps in onCreate: field setup, layout, ButterKnife
 * binding, listeners, then data. It releases the binding in onDestroy.
 */
package com.lanmerio.veltezo.ypcommonui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Plain base for the screens shown before the main one. Fields are set up before the layout,
 * listeners after binding, and data last.
 */
public abstract class CommonBaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so no views exist yet here.
        initFields();
        setContentView(getLayoutId());
        // Binding must follow setContentView, so the bound views are found and bindListeners can
        // use them.
        unbinder = ButterKnife.bind(this);
        bindListeners();
        initData();
    }

    public abstract int getLayoutId();

    public void initFields() {}

    public void bindListeners() {}

    public void initData() {}

    /**
     * 进入主页面
     */
    protected abstract void enterMain();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding is null if onCreate did not reach the bind step.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
