// Stand-in for the VR player SDK's GL surface view (baiduvr): no GL renderer is set, so the
// view's own surface is handed (by the RenderController stand-in) to the player, which draws the
// frames flat. The GL thread hooks are left out for that reason.
package baiduvr;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public class SurfaceRenderView extends GLSurfaceView {

    public SurfaceRenderView(Context context) {
        super(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        finishDrawing.run();
    }
}
