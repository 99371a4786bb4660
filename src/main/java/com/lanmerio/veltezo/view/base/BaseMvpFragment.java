/*
 * Fragment base that builds its presenter by reflection from the first type argument of the
 * subclass's generic superclass, attaches itself and its context to it, and forwards lifecycle and
 * saved-state calls to it. The layout comes from getLayoutId and is bound with ButterKnife. Once
 * the activity is created, initViews, initData, the presenter's onStart and initListeners run in
 * that order.
 */
package com.lanmerio.veltezo.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanmerio.ypcommondefinemodule.contract.BasePresenter;
import com.lanmerio.ypcommondefinemodule.contract.ViewContract;

import java.lang.reflect.ParameterizedType;

/**
 * 带mvp加载的fragment
 * @param <P>
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends VisibilityTrackingFragment implements ViewContract{
	//宿主presenter
	public P presenter;
	
	private Unbinder unbinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (this instanceof ViewContract) {
				// Works only when the concrete class extends BaseMvpFragment with a type argument,
				// as in class A extends BaseMvpFragment<MyPresenter>. A subclass of A that adds no
				// type argument sees a plain Class here and gets no presenter.
				if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
					if (((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments().length > 0) {
						@SuppressWarnings("unchecked")
						Class<P> pClass = (Class<P>) (((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
						// Needs an accessible no-argument constructor. Failures are printed and
						// leave presenter null, which is why every later use checks for null.
						this.presenter = pClass.newInstance();
						if (presenter != null) {
							presenter.attachView(this);
							presenter.attachContext(getContext());
						}
					}
				}
			}
		} catch (java.lang.InstantiationException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (IllegalAccessException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (presenter != null) {
			presenter.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (presenter != null) {
			presenter.onStop();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (presenter != null) {
			presenter.onDestroy();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (presenter != null) {
			presenter.onRefresh();
		}
	}

	@Override
	protected void onSaveExtras(Bundle map) {
		super.onSaveExtras(map);
		if(presenter!=null){
			presenter.onSaveState(map);
		}
	}

	@Override
	protected void onRestoreExtras(Bundle extras) {
		super.onRestoreExtras(extras);
		if(presenter!=null){
			presenter.onCreate(extras);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layResId=getLayoutId();
	    View rootView = inflater.inflate(layResId, null);
		// The Unbinder is kept so that onDestroy can release the bindings.
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initData();
		if(presenter!=null){
			presenter.onStart();
		}
		// Listeners are attached last, after views, data and the presenter are set up.
		initListeners();
	}
	
	/**
	 * @return 布局资源id
	 */
	protected abstract int getLayoutId();
	protected abstract void initViews();
	protected abstract void initData();
	protected abstract void initListeners();

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (unbinder!= null) {
			unbinder.unbind();
		}
		if (this.presenter != null) {
			presenter.onResume();
			// Dropped so the fragment holds no presenter after destruction.
			presenter = null;
		}

	}
	
}
