// Stand-in for the VR player SDK's render view contract (baiduvr): a view that shows a player's
// frames, reports its surface's life to listeners and sizes itself to the video.
package baiduvr;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface RenderView {

    /**
     * 0 fits the whole frame in the view, 1 fills the view and crops, any other value stretches.
     */
    void setAspectRatio(int aspectRatio);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int sarNum, int sarDen);

    void addStateListener(StateListener listener);

    void removeStateListener(StateListener listener);

    interface Callback {
        RenderView getRenderView();

        void bindToMediaPlayer(IMediaPlayer mp);
    }

    interface StateListener {
        void onSurfaceCreated(Callback callback, int width, int height);

        void onSurfaceChanged(Callback callback, int format, int width, int height);

        void onSurfaceDestroyed(Callback callback);
    }
}
