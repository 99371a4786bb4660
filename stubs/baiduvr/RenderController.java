// Stand-in for the VR player SDK's renderer (baiduvr): the panorama/VR projection is not rebuilt.
// It takes the GL view's own surface (SurfaceHolder or SurfaceTexture) once the view has one and
// hands it on through SurfaceCallback / LoadCallback, forwards taps, and keeps the modes it is given.
package baiduvr;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.baidu.vr.listener.PlayListener;
import com.baidu.vr.listener.RenderListener;

public class RenderController {

    public interface SurfaceCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface LoadCallback {
        void onBitmapLoaded();

        void onTextureLoaded(TextureHelper.TextureHandle handle);
    }

    public interface ErrorCallback {
        void onError(int errorType);
    }

    public interface TouchCallback {
        void onTouch(MotionEvent event);
    }

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    public static Builder create(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private int displayMode;
        private int interactiveMode;
        private int projectionMode;
        private SurfaceCallback surfaceCallback;
        private LoadCallback loadCallback;
        private ErrorCallback errorCallback;
        private TouchCallback touchCallback;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int mode) {
            displayMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            interactiveMode = mode;
            return this;
        }

        public Builder projectionMode(int mode) {
            projectionMode = mode;
            return this;
        }

        public Builder surfaceCallback(SurfaceCallback callback) {
            surfaceCallback = callback;
            return this;
        }

        public Builder setLoadCallback(LoadCallback callback) {
            loadCallback = callback;
            return this;
        }

        public Builder errorCallback(ErrorCallback callback) {
            errorCallback = callback;
            return this;
        }

        public Builder setErrorCallback(ErrorCallback callback) {
            return errorCallback(callback);
        }

        public Builder touchCallback(TouchCallback callback) {
            touchCallback = callback;
            return this;
        }

        public Builder setTouchCallback(TouchCallback callback) {
            return touchCallback(callback);
        }

        /**
         * Sensors, head tracking, pinch and async loading belong to the projection, which the
         * stand-in does not draw.
         */
        public Builder setAsync(boolean async) {
            return this;
        }

        public Builder setSensorEnabled(boolean enabled) {
            return this;
        }

        public Builder headTrackingEnabled(boolean enabled) {
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            return this;
        }

        public RenderController build(GLSurfaceView view) {
            final RenderController controller = new RenderController(this, view);
            SurfaceHolder holder = view.getHolder();
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder h) {
                    controller.onSurface(h.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder h) {
                    controller.onSurface(null);
                }
            });
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                controller.onSurface(holder.getSurface());
            }
            return controller;
        }

        public RenderController build(GLRenderView view) {
            final RenderController controller = new RenderController(this, view);
            view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    controller.onSurface(new Surface(texture));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    controller.onSurface(null);
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            if (view.isAvailable()) {
                controller.onSurface(new Surface(view.getSurfaceTexture()));
            }
            return controller;
        }
    }

    private final Builder config;
    private int displayMode;
    private int interactiveMode;
    private int projectionMode;
    private Surface surface;
    private boolean resumed = false;
    private boolean released = false;
    private float fps = 0f;
    private RenderListener renderListener;
    private PlayListener playListener;

    private RenderController(Builder builder, View view) {
        this.config = builder;
        this.displayMode = builder.displayMode;
        this.interactiveMode = builder.interactiveMode;
        this.projectionMode = builder.projectionMode;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!released && config.touchCallback != null && event.getAction() == MotionEvent.ACTION_UP) {
                    config.touchCallback.onTouch(event);
                }
                return true;
            }
        });
    }

    private void onSurface(Surface s) {
        surface = s;
        if (s == null || released) {
            return;
        }
        if (config.surfaceCallback != null) {
            config.surfaceCallback.onSurfaceReady(s);
        }
        if (config.loadCallback != null) {
            config.loadCallback.onTextureLoaded(new TextureHelper.TextureHandle(this));
        }
    }

    Surface getSurface() {
        return released ? null : surface;
    }

    void onBitmapLoaded() {
        if (config.loadCallback != null) {
            config.loadCallback.onBitmapLoaded();
        }
    }

    public void setOrientation(float x, float y, float z) {
        // the flat view has no camera to turn
    }

    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    public void setPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    public void setInteractiveMode(Activity activity, int mode) {
        interactiveMode = mode;
    }

    public void setDisplayMode(Activity activity, int mode) {
        displayMode = mode;
    }

    public void setProjectionMode(Activity activity, int mode) {
        projectionMode = mode;
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getProjectionMode() {
        return projectionMode;
    }

    /**
     * The stand-in draws no frames of its own, so it has no render loop to time.
     */
    public float getRenderFps() {
        return 0f;
    }

    public float getRenderLoopTime() {
        return 0f;
    }

    public float getMaxRenderLoopTime() {
        return 0f;
    }

    public void setFps(float fps) {
        this.fps = fps;
    }

    public void setAntiDistortionEnabled(boolean enabled) {
    }

    public void setPreserveGLThreadOnDetach(boolean preserve) {
    }

    public void resizeTexture(int width, int height) {
    }

    public void setTextureSize(int width, int height) {
    }

    public boolean isRendering() {
        return resumed && !released && surface != null;
    }

    public void resume(Activity activity) {
        resumed = true;
    }

    public void pause(Activity activity) {
        resumed = false;
    }

    public void release(Context context) {
        released = true;
        resumed = false;
        renderListener = null;
        playListener = null;
    }
}
