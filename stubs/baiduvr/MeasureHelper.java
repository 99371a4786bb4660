// Part of the VR player SDK stand-in (baiduvr): sizes a render view to the video by aspect ratio.
package baiduvr;

import android.view.View;

class MeasureHelper {

    private int videoWidth;
    private int videoHeight;
    private int sarNum = 1;
    private int sarDen = 1;
    private int aspectRatio;
    private int measuredWidth;
    private int measuredHeight;

    void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    void setVideoSampleAspectRatio(int num, int den) {
        sarNum = num > 0 ? num : 1;
        sarDen = den > 0 ? den : 1;
    }

    void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Without a video size the view takes what its parent offers.
     */
    void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0 && (aspectRatio == 0 || aspectRatio == 1)) {
            float videoRatio = videoWidth * sarNum / (float) (videoHeight * sarDen);
            float viewRatio = width / (float) height;
            boolean widerVideo = videoRatio > viewRatio;
            // fit: the wider side limits; fill: the narrower side limits
            if (widerVideo == (aspectRatio == 0)) {
                height = (int) (width / videoRatio);
            } else {
                width = (int) (height * videoRatio);
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    int getMeasuredWidth() {
        return measuredWidth;
    }

    int getMeasuredHeight() {
        return measuredHeight;
    }
}
