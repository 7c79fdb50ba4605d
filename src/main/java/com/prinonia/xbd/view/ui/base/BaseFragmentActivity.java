/*
 * Forwards each lifecycle callback to an optional ActivityLifecycleDelegate after the framework's
 * own handling, then sets up the page in a fixed order. onCreate inflates the layout from
 * getLayoutId, binds views with ButterKnife, and calls initBindings, initView and initData.
 * onDestroy releases the ButterKnife binding.
 */
package com.prinonia.xbd.view.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import core.common.base.ui.framework.delegate.ActivityLifecycleDelegate;

/**
 * 基础页面：将生命周期回调转发给可选的ActivityLifecycleDelegate，并通过ButterKnife绑定控件。
 */

public abstract class BaseFragmentActivity extends RxFragmentActivity {
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy; the null check there covers a
     * destroy that happens before binding.
     */
    public Unbinder unbinder;
    public Context context;
    private long lastBackTime = 0l;
    private Toast toast;
    private StringBuilder messageBuilder;
    public ActivityLifecycleDelegate lifecycleDelegate;

    /**
     * The delegate is read at each callback, so set it before super.onCreate runs if it must also
     * see onCreate; setting it later means it only gets later callbacks.
     */
    public void setLifecycleDelegate(ActivityLifecycleDelegate lifecycleDelegate) {
        this.lifecycleDelegate = lifecycleDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(lifecycleDelegate!=null){
            lifecycleDelegate.onCreate(savedInstanceState);
        }
        // The layout must be set before ButterKnife.bind, which looks views up in it. The three
        // init hooks run after binding, so subclasses can use bound fields in them.
        setContentView(getLayoutId());
        context = this;
        unbinder = ButterKnife.bind(this);
        initBindings();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Order on destroy is framework first, then delegate, then unbinding the views.
        super.onDestroy();
        if(lifecycleDelegate!=null){
            lifecycleDelegate.onDestroy();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(lifecycleDelegate!=null){
            lifecycleDelegate.onPause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if(lifecycleDelegate!=null){
            lifecycleDelegate.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(lifecycleDelegate!=null){
            lifecycleDelegate.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(lifecycleDelegate!=null){
            lifecycleDelegate.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(lifecycleDelegate!=null){
            lifecycleDelegate.onStop();
        }
    }

    public void initBindings() {
    }

    public void initView() {
    }

    public void initData() {
    }

    /**
     * Called once from onCreate, before any view exists; subclasses may also do pre-inflation
     * window setup here.
     */
    public abstract int getLayoutId();

}
