// Stand-in for the VR player SDK's texture loader (baiduvr): a TextureHandle draws a bitmap onto
// the render view's surface with a Canvas, scaled to fit, and then tells the load callback.
package baiduvr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Surface;

public class TextureHelper {

    public static class TextureHandle {

        private final RenderController controller;

        TextureHandle(RenderController controller) {
            this.controller = controller;
        }

        /**
         * A Canvas has no texture size limit: 0 means no limit.
         */
        public int getMaxSize() {
            return 0;
        }

        public void load(Bitmap bitmap) {
            Surface surface = controller.getSurface();
            if (surface == null || !surface.isValid() || bitmap == null) {
                return;
            }
            Canvas canvas = surface.lockCanvas(null);
            try {
                canvas.drawColor(Color.BLACK);
                float scale = Math.min(canvas.getWidth() / (float) bitmap.getWidth(),
                        canvas.getHeight() / (float) bitmap.getHeight());
                int w = (int) (bitmap.getWidth() * scale);
                int h = (int) (bitmap.getHeight() * scale);
                int left = (canvas.getWidth() - w) / 2;
                int top = (canvas.getHeight() - h) / 2;
                canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), null);
            } finally {
                surface.unlockCanvasAndPost(canvas);
            }
            controller.onBitmapLoaded();
        }
    }
}
