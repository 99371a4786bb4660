/*
 * Abstract FrameLayout base for VR views. It holds the requested modes, the GL child view
 * references, the RenderController, the listeners and a pause/resume state that subclasses share.
 * Both constructors resolve the hosting Activity by unwrapping ContextWrappers; the renderer calls
 * pass that Activity. Most public methods forward to renderer and fall back to doing nothing, or
 * to returning 0 or false, while renderer is null. resumeRender and pauseRender consult
 * renderState so repeated calls reach the renderer only once per transition; destroyRender
 * releases the renderer and resets that state.
 */
package com.baidu.vr.vrplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import baiduvr.GLRenderView;
import baiduvr.RenderConfig;
import baiduvr.RenderController;
import baiduvr.SurfaceRenderView;
import baiduvr.VrLog;

public abstract class VrView extends FrameLayout {

	private final static String TAG = "VrView";

	/**
	 * Tracks whether renderer.resume was last called; it starts as PAUSED.
	 */
	enum RenderState {
		PAUSED, RESUMED,
	}

	public interface ErrorListener {
		void onError(int mainType, int subErrorType);
	}

	public interface ClickListener {
		void onClick(MotionEvent event);
	}

	/**
	 * These are cached mode values. The plain setters below only store them; the switch methods
	 * also push the value to the renderer.
	 */
	protected int interactiveMode;
	protected int displayMode;
	protected int projectionMode;
	protected int viewType;
	protected int sourceType;

	protected Context appContext;
	protected Activity activity;
	protected SurfaceRenderView surfaceView;
	protected GLRenderView textureView;
	protected RenderController renderer;
	protected RenderConfig renderConfig = new RenderConfig();
	protected RenderState renderState = RenderState.PAUSED;
	protected ErrorListener errorListener;
	protected ClickListener clickListener;

	public VrView(Context context) {
		super(context);
		// In the layout editor no Activity is bound, so activity and appContext stay null; the
		// two-argument constructor always binds.
		if (!isInEditMode()) {
			bindContext(context);
		}
	}

	public VrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindContext(context);
	}

	private void bindContext(final Context context) {
		Activity activity = findActivity(context);
		// instanceof is false for null, so a Context with no Activity underneath reaches the
		// exception.
		if (!(activity instanceof Activity)) {
			throw new RuntimeException("Context must be an instance of activity");
		}
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
	}

	/**
	 * Unwraps base contexts recursively until an Activity is found. It returns null for any other
	 * kind of Context.
	 */
	private Activity findActivity(final Context context) {
		if (context == null) {
			return null;
		} else if (context instanceof Activity) {
			return (Activity) context;
		} else if (context instanceof ContextWrapper) {
			return findActivity(((ContextWrapper) context).getBaseContext());
		}
		return null;
	}

	protected abstract RenderController buildRenderer(int interactiveMode, int displayMode, int projectionMode);

	public void setOrientation(float x, float y, float z) {
		if (null != renderer) {
			renderer.setOrientation(x, y, z);
		}
	}

	protected abstract void createGLView(int type);

	public void setRenderListener(com.baidu.vr.listener.RenderListener callback) {
		if (null != renderer) {
			renderer.setRenderListener(callback);
		}
	}

	public void setPlayListener(com.baidu.vr.listener.PlayListener callback) {
		if (null != renderer) {
			renderer.setPlayListener(callback);
		}
	}

	public abstract boolean isReady();

	public abstract void resume();

	// Maps a source type to the projection mode used by the renderer.
	protected int mapSourceType(int nSourceType) {
		// Any source type not listed, including 0 and 4, keeps the default 201. For example, 3
		// maps to 214 and 6 to 212.
		int projMode = 201;
		switch (nSourceType) {
		case 1: {
			projMode = 207;
			break;
		}
		case 2: {
			projMode = 215;
			break;
		}
		case 3: {
			projMode = 214;
			break;
		}
		case 5: {
			projMode = 213;
			break;
		}
		case 6: {
			projMode = 212;
			break;
		}
		default: {
			break;
		}
		}
		return projMode;
	}

	public abstract void pause();

	public abstract void halt();

	public void switchInteractiveMode(int type) {
		// With no renderer, the cached field is left unchanged as well.
		if (null != renderer) {
			Log.d(TAG, "switchInteractiveMode:" + type);
			this.interactiveMode = type;
			renderer.setInteractiveMode(activity, type);
		}
	}

	public abstract void destroy();

	public void switchDisplayMode(int type) {
		if (null != renderer) {
			Log.d(TAG, "switchDisplayMode:" + type);
			this.displayMode = type;
			renderer.setDisplayMode(activity, type);
		}
	}

	protected abstract void removeGLView();

	public void switchProjectionMode(int type) {
		if (null != renderer) {
			Log.d(TAG, "switchProjectionMode:" + type);
			this.projectionMode = type;
			renderer.setProjectionMode(activity, type);
		}
	}

	public int getDisplayMode() {
		int mode = 0;
		if (null != renderer) {
			mode = renderer.getDisplayMode();
		}
		return mode;
	}

	public int getInteractiveMode() {
		int mode = 0;
		if (null != renderer) {
			mode = renderer.getInteractiveMode();
		}
		return mode;
	}

	public float getMaxRenderLoopTime() {
		float loopTime = 0.0f;
		if (null != renderer) {
			loopTime = renderer.getMaxRenderLoopTime();
		}
		return loopTime;
	}

	public int getProjectionMode() {
		int mode = 0;
		if (null != renderer) {
			mode = renderer.getProjectionMode();
		}
		return mode;
	}

	public float getRenderFps() {
		float fps = 0.0f;
		if (null != renderer) {
			fps = renderer.getRenderFps();
		}
		return fps;
	}

	public float getRenderLoopTime() {
		float loopTime = 0.0f;
		if (null != renderer) {
			loopTime = renderer.getRenderLoopTime();
		}
		return loopTime;
	}

	public int getSourceType() {
		return sourceType;
	}

	public int getViewType() {
		return viewType;
	}

	public void setAntiDistortionEnabled(boolean enable) {
		if (null != renderer) {
			renderer.setAntiDistortionEnabled(enable);
		}
	}

	public void setDisplayMode(int displayMode) {
		// This only records the value; a live renderer is not told, unlike switchDisplayMode.
		this.displayMode = displayMode;
	}

	public void setInteractiveMode(int interactiveMode) {
		this.interactiveMode = interactiveMode;
	}

	public void setLogLevel(int nLevel) {
		VrLog.setLevel(nLevel);
	}

	public void setOnClickListener(ClickListener listener) {
		this.clickListener = listener;
	}

	public void setOnErrorListener(ErrorListener listener) {
		this.errorListener = listener;
	}

	public void setPreserveGLThreadOnDetach(boolean preserveOnDetach) {
		if (null != renderer) {
			renderer.setPreserveGLThreadOnDetach(preserveOnDetach);
		}
	}

	public void setProjectionMode(int projectionMode) {
		this.projectionMode = projectionMode;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public boolean isRendering() {
		if (null != renderer) {
			return renderer.isRendering();
		}
		return false;
	}

	public void releaseRender() {
		// This releases the renderer but keeps the reference and renderState, unlike
		// destroyRender.
		if (null != renderer) {
			renderer.release(activity);
		}
	}

	public void resumeRender() {
		// Only the PAUSED to RESUMED transition calls the renderer, so a second resume is a no-op.
		if (null != renderer && renderState == RenderState.PAUSED) {
			Log.d(TAG, "resumeRender");
			renderer.resume(activity);
			renderState = RenderState.RESUMED;
		}
	}

	public void pauseRender() {
		// Mirrors resumeRender: pausing an already paused view does nothing.
		if (null != renderer && renderState == RenderState.RESUMED) {
			Log.d(TAG, "pauseRender");
			renderer.pause(activity);
			renderState = RenderState.PAUSED;
		}
	}

	public void destroyRender() {
		if (null != renderer) {
			Log.d(TAG, "destroyRender");
			renderer.release((Context) activity);
			renderer = null;
			// The reset to PAUSED lets resumeRender work on a renderer built later.
			renderState = RenderState.PAUSED;
		}
	}
}
