/*
 * A GLSurfaceView subclass with only the two standard constructors, so it can be built in code or
 * inflated from XML; it adds no behaviour of its own.
 */
package com.lanmerio.veltezo.widgets.recorder;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Camera preview of the record screen; the recorder draws into it.
 */
public class AliyunSVideoGlSurfaceView extends GLSurfaceView {

    public AliyunSVideoGlSurfaceView(Context context) {
        super(context);
    }

    public AliyunSVideoGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
