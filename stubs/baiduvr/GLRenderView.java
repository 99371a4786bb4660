// Stand-in for the VR player SDK's texture-backed GL view (baiduvr): a plain TextureView; the
// RenderController stand-in hands its SurfaceTexture to the player, which draws the frames flat.
package baiduvr;

import android.content.Context;
import android.view.TextureView;

public class GLRenderView extends TextureView {

    public GLRenderView(Context context) {
        super(context);
    }
}
