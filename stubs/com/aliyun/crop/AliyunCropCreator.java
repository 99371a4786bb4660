// Stand-in for the Aliyun short-video SDK's crop (com.aliyun.crop): cuts the time range out of the
// input into the output file through MediaExtractor / MediaMuxer (VideoFiles). The frame is not
// re-encoded, so crop rect, output size, scale mode, frame rate, gop and quality are kept unused.
package com.aliyun.crop;

import android.content.Context;
import android.util.Log;

import com.aliyun.common.utils.VideoFiles;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;

import java.io.File;
import java.io.IOException;

public class AliyunCropCreator {

    private static Cropper instance;

    public static synchronized AliyunICrop getCropInstance(Context context) {
        if (instance == null) {
            instance = new Cropper();
        }
        return instance;
    }

    public static synchronized void destroyCropInstance() {
        if (instance != null) {
            instance.cancel();
            instance = null;
        }
    }

    private static class Cropper implements AliyunICrop {

        private CropCallback callback;
        private CropParam param;
        private volatile boolean cancelled;

        @Override
        public void setCropCallback(CropCallback callback) {
            this.callback = callback;
        }

        @Override
        public void setCropParam(CropParam param) {
            this.param = param;
        }

        @Override
        public int startCrop() {
            if (param == null || param.getInputPath() == null || param.getOutputPath() == null) {
                return -1;
            }
            cancelled = false;
            final CropParam job = param;
            final CropCallback listener = callback;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        new File(job.getOutputPath()).getParentFile().mkdirs();
                        boolean done = VideoFiles.copySegment(job.getInputPath(), job.getOutputPath(),
                                job.getStartTime(), job.getEndTime(), new VideoFiles.Progress() {
                                    @Override
                                    public boolean onProgress(int percent) {
                                        if (listener != null) {
                                            listener.onProgress(Math.min(percent, 100));
                                        }
                                        return !cancelled;
                                    }
                                });
                        if (listener == null) {
                            return;
                        }
                        if (done) {
                            listener.onComplete(new File(job.getOutputPath()).length());
                        } else {
                            new File(job.getOutputPath()).delete();
                            listener.onCancelComplete();
                        }
                    } catch (IOException | RuntimeException e) {
                        Log.e("AliyunCrop", "crop failed", e);
                        if (listener != null) {
                            listener.onError(-1);
                        }
                    }
                }
            }, "aliyun-crop").start();
            return 0;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
