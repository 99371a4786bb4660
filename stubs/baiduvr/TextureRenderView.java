// Stand-in for the VR player SDK's flat texture view (baiduvr): a TextureView whose SurfaceTexture
// becomes the player's output surface.
package baiduvr;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TextureRenderView extends TextureView implements RenderView {

    private final MeasureHelper measureHelper = new MeasureHelper();
    private final List<StateListener> listeners = new ArrayList<>();
    private SurfaceTexture surfaceTexture;

    private final Callback callback = new Callback() {
        @Override
        public RenderView getRenderView() {
            return TextureRenderView.this;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            mp.setSurface(surfaceTexture == null ? null : new Surface(surfaceTexture));
        }
    };

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                surfaceTexture = surface;
                for (StateListener l : new ArrayList<>(listeners)) {
                    l.onSurfaceCreated(callback, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                for (StateListener l : new ArrayList<>(listeners)) {
                    l.onSurfaceChanged(callback, 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                for (StateListener l : new ArrayList<>(listeners)) {
                    l.onSurfaceDestroyed(callback);
                }
                surfaceTexture = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        measureHelper.setVideoSize(videoWidth, videoHeight);
        requestLayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        measureHelper.setVideoSampleAspectRatio(sarNum, sarDen);
        requestLayout();
    }

    @Override
    public void addStateListener(StateListener listener) {
        listeners.add(listener);
        // a listener added after the surface exists hears about it at once
        if (surfaceTexture != null) {
            listener.onSurfaceCreated(callback, getWidth(), getHeight());
        }
    }

    @Override
    public void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }
}
