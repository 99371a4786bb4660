// Stand-in for the VR player SDK's 360-degree view (baiduvr): the sphere projection is not rebuilt;
// the video is shown flat on the view's surface, sized by aspect ratio.
package baiduvr;

import android.content.Context;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SphericalRenderView extends SurfaceRenderView implements RenderView {

    private final MeasureHelper measureHelper = new MeasureHelper();
    private final List<StateListener> listeners = new ArrayList<>();
    private SurfaceHolder surfaceHolder;

    private final Callback callback = new Callback() {
        @Override
        public RenderView getRenderView() {
            return SphericalRenderView.this;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            mp.setDisplay(surfaceHolder);
        }
    };

    public SphericalRenderView(Context context) {
        super(context);
    }

    /**
     * Lays the view out again, e.g. after the screen turned.
     */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        for (StateListener l : new ArrayList<>(listeners)) {
            l.onSurfaceCreated(callback, getWidth(), getHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        for (StateListener l : new ArrayList<>(listeners)) {
            l.onSurfaceChanged(callback, format, w, h);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        for (StateListener l : new ArrayList<>(listeners)) {
            l.onSurfaceDestroyed(callback);
        }
        surfaceHolder = null;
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
        if (surfaceHolder != null) {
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
