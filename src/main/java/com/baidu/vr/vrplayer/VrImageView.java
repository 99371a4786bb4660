/*
 * Displays one bitmap through a RenderController drawn on a child GL view, either a
 * SurfaceRenderView or a GLRenderView. configure (or initRenderer) must run first: it creates the
 * GL view, then builds the renderer that targets it. The bitmap and the renderer's texture handle
 * can arrive in either order. setBitmap and onTextureLoaded both take the instance lock, store
 * their half, and upload only once both are present. Errors reach errorListener as (mainType,
 * subType): 1 when scaling fails, 2 for a null or recycled bitmap, and 10086 with the renderer's
 * own error type.
 */
package com.baidu.vr.vrplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import baiduvr.GLRenderView;
import baiduvr.RenderController;
import baiduvr.SurfaceRenderView;
import baiduvr.TextureHelper.TextureHandle;

public class VrImageView extends VrView {

	private final static String TAG = "VrImageView";
	
	/**
	 * Notified from the renderer's onBitmapLoaded callback, not when setBitmap is called.
	 */
	private BitmapLoadedListener bitmapLoadedListener;

	/**
	 * bitmap and loadedTexture are shared between setBitmap and onTextureLoaded, and every access
	 * to them in those paths holds the monitor of this view.
	 */
	private Bitmap bitmap;
	private TextureHandle loadedTexture;

	public interface BitmapLoadedListener {
		void onBitmapLoaded();
	}

	public VrImageView(Context context) {
		super(context);
	}

	public VrImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Errors are dropped silently when no listener is set.
	 */
	private void dispatchError(int mainType, int subType) {
		if (null != errorListener) {
			errorListener.onError(mainType, subType);
		}
	}
	
	// Downscales the bitmap to the texture size limit if needed, then hands it to the texture.
	private void updateBitmap() {
		// Callers hold the instance lock and have checked that both bitmap and loadedTexture are
		// non-null.
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		float bitmapSize = bitmap.getByteCount() / 1024.0f / 1024.0f;
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		int maxSize = loadedTexture.getMaxSize();
		Log.d(TAG, "textureBitmap maxSize:" + maxSize + " width:" + bitmapWidth + " height:" + bitmapHeight + " size:" + bitmapSize + " Config:"
				+ bitmapConfig);

		boolean pass = true;
		// A non-positive maxSize skips scaling entirely. Otherwise the longer side is clamped to
		// maxSize and the aspect ratio is kept. For example, with maxSize 2048, a 4000x2000 bitmap
		// gives radioH 0.5 and becomes 2048x1024. A 2000x4000 bitmap takes the else branch and
		// becomes 1024x2048. Square bitmaps also take the else branch.
		if ((bitmapWidth > maxSize || bitmapHeight > maxSize) && maxSize > 0) {
			float radioW = (float) bitmapWidth / (float) bitmapHeight;
			float radioH = (float) bitmapHeight / (float) bitmapWidth;
			int destWidth = maxSize;
			int destHeight = maxSize;
			if (bitmapWidth > bitmapHeight) {
				destWidth = maxSize;
				// The cast truncates, so the short side can end up one pixel smaller than the
				// exact ratio.
				destHeight = (int) (maxSize * radioH);
			} else {
				destHeight = maxSize;
				destWidth = (int) (maxSize * radioW);
			}
			try {
				Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, false);
				// createScaledBitmap can return the same instance. The source is recycled only
				// when a new bitmap was produced. In that case the Bitmap the caller passed to
				// setBitmap is recycled here.
				if (bitmap != tempBitmap) {
					bitmap.recycle();
					bitmap = null;
				}
				bitmap = tempBitmap;
			} catch (Exception e) {
				e.printStackTrace();
				pass = false;
				Log.e(TAG, "Exception OutOfMemoryError");
				dispatchError(1, 0);
			} catch (OutOfMemoryError err) {
				pass = false;
				Log.e(TAG, "OutOfMemoryError OutOfMemoryError");
				dispatchError(1, 0);
			}

			// The values are read again because bitmap may now be the scaled copy.
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			bitmapSize = bitmap.getByteCount() / 1024.0f / 1024.0f;
			bitmapConfig = bitmap.getConfig();
			if (pass) {
				Log.d(TAG, "BitmapCompress Success width:" + bitmapWidth + " height:" + bitmapHeight + " size:" + bitmapSize + " Config:"
						+ bitmapConfig);
			} else {
				Log.e(TAG, "BitmapCompress Failed width:" + bitmapWidth + " height:" + bitmapHeight + " size:" + bitmapSize + " Config:"
						+ bitmapConfig);
			}
		} else {
			Log.d(TAG, "width <= maxSize && height <= maxSize");
		}

		// The renderer is given the final dimensions before the pixels are uploaded.
		renderer.setTextureSize(bitmapWidth, bitmapHeight);
		loadedTexture.load(bitmap);
	}

	/**
	 * glGetIntegerv only returns a meaningful value when a GL context is current on the calling
	 * thread.
	 */
	private int getGLESTextureLimitBelowLollipop() {
		int[] TextureSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, TextureSize, 0);
		Log.d(TAG, "BelowLollipop MaxTextureSize:" + TextureSize[0]);
		return TextureSize[0];
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getGLESTextureLimitEqualAboveLollipop() {
		EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int vers[] = new int[2];
		EGL14.eglInitialize(display, vers, 0, vers, 1);
		int configAttr[] = { EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER, EGL14.EGL_LEVEL, 0, EGL14.EGL_RENDERABLE_TYPE,
				EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE };
		EGLConfig configs[] = new EGLConfig[1];
		int numConfig[] = new int[1];
		EGL14.eglChooseConfig(display, configAttr, 0, configs, 0, 1, numConfig, 0);
		if (numConfig[0] == 0) {
		}
		EGLConfig config = configs[0];
		int surfaceAttr[] = { EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 64, EGL14.EGL_NONE };
		EGLSurface surface = EGL14.eglCreatePbufferSurface(display, config, surfaceAttr, 0);
		int ctxAttrib[] = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
		EGLContext ctx = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, ctxAttrib, 0);
		EGL14.eglMakeCurrent(display, surface, surface, ctx);
		int[] TextureSize = { 0 };
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, TextureSize, 0);
		EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
		EGL14.eglDestroySurface(display, surface);
		EGL14.eglDestroyContext(display, ctx);
		EGL14.eglTerminate(display);
		Log.d(TAG, "EqualAboveLollipop MaxTextureSize:" + TextureSize[0]);
		return TextureSize[0];
	}

	/**
	 * The renderer is synchronous, and sensors are disabled. Because the build targets whichever
	 * GL view exists, this returns null if createGLView has not run.
	 */
	@Override
	protected RenderController buildRenderer(int interactiveMode, int displayMode, int projectionMode) {
		RenderController.Builder builder = RenderController.create(activity).displayMode(displayMode).projectionMode(projectionMode)
				.interactiveMode(interactiveMode).setLoadCallback(new RenderController.LoadCallback() {
					@Override
					public void onBitmapLoaded() {
						Log.d(TAG, "Bitmap onBitmapLoaded:" + System.currentTimeMillis());
						if (null != bitmapLoadedListener) {
							bitmapLoadedListener.onBitmapLoaded();
						}
					}

					@Override
					public void onTextureLoaded(TextureHandle t) {
						// This uses the same lock as setBitmap, so a texture arriving here and a
						// bitmap arriving there cannot both miss each other's value.
						synchronized (VrImageView.this) {
							loadedTexture = t;
							if (null != bitmap) {
								updateBitmap();
							}
						}
					}
				}).setErrorCallback(new RenderController.ErrorCallback() {
					@Override
					public void onError(int errorType) {
						dispatchError(10086, errorType);
					}
				}).setAsync(false).setSensorEnabled(false).setTouchCallback(new RenderController.TouchCallback() {
					@Override
					public void onTouch(MotionEvent event) {
						if (null != clickListener) {
							clickListener.onClick(event);
						}
					}
				});

		RenderController renderController = null;
		// If both views were somehow set, the surface view wins.
		if (null != surfaceView) {
			renderController = builder.build(surfaceView);
		} else if (null != textureView) {
			renderController = builder.build(textureView);
		} else {
			Log.e(TAG, "GLView is null");
		}

		return renderController;
	}

	@Override
	protected void createGLView(int viewType) {
		// Any previous view is removed first, so at most one GL view is a child.
		removeGLView();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// viewType 1 selects SurfaceRenderView, and every other value selects GLRenderView. Index
		// 0 keeps the GL view beneath any other children.
		if (1 == viewType) {
			surfaceView = new SurfaceRenderView(getContext());
			addView(surfaceView, 0, params);
		} else {
			textureView = new GLRenderView(getContext());
			addView(textureView, 0, params);
		}
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void configure(int interactiveMode, int displayMode, int projectionMode, int viewType) {
		this.interactiveMode = interactiveMode;
		this.displayMode = displayMode;
		this.projectionMode = projectionMode;
		this.viewType = viewType;
		// The order matters: buildRenderer looks up the view that createGLView just created.
		createGLView(viewType);
		renderer = buildRenderer(interactiveMode, displayMode, projectionMode);
	}

	@Override
	public boolean isReady() {
		boolean ready = ((surfaceView != null) || (textureView != null)) && (renderer != null);
		return ready;
	}

	@Override
	public void resume() {
		resumeRender();
	}

	public void initRenderer(int interactiveMode, int displayMode, int sourceType, int viewType) {
		this.sourceType = sourceType;
		// The source type is stored and translated before configuring. For example, source type 1
		// becomes projection mode 207.
		final int projMode = mapSourceType(sourceType);
		configure(interactiveMode, displayMode, projMode, viewType);
	}

	@Override
	public void pause() {
		pauseRender();
	}

	@Override
	public void halt() {
		// halt behaves exactly like pause here.
		pauseRender();
	}

	@Override
	public void destroy() {
		removeGLView();
		destroyRender();
		if (null != bitmap) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
		bitmapLoadedListener = null;
		errorListener = null;
		clickListener = null;
		loadedTexture = null;
	}

	@Override
	protected void removeGLView() {
		if (null != surfaceView) {
			removeView(surfaceView);
			surfaceView = null;
		}
		if (null != textureView) {
			removeView(textureView);
			textureView = null;
		}
	}
	
	public int getMaxTextureSize() {
		// Lollipop and above query through a temporary EGL context; older releases use GLES10 on
		// whatever context is current.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return getGLESTextureLimitEqualAboveLollipop();
		}
		return getGLESTextureLimitBelowLollipop();
	}

	public void setBitmap(Bitmap bitmap) {
		Log.d(TAG, "Bitmap setBitmap:" + System.currentTimeMillis());
		// A rejected bitmap is not stored and reports error (2, 0). An accepted one waits in the
		// field until onTextureLoaded arrives, if the texture is not loaded yet.
		if (null != bitmap && !bitmap.isRecycled()) {
			synchronized (this) {
				this.bitmap = bitmap;
				if (null != loadedTexture) {
					updateBitmap();
				}
			}
		} else {
			Log.e(TAG, "bitmap == null || bitmap.isRecycled()");
			dispatchError(2, 0);
		}
	}

	public void setOnBitmapLoadedListener(BitmapLoadedListener bitmapLoadedListener) {
		this.bitmapLoadedListener = bitmapLoadedListener;
	}
}
