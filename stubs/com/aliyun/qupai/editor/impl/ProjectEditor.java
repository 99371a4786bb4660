// Part of the Aliyun short-video SDK stand-in (com.aliyun.qupai.editor.impl): previews the project's
// first clip with android.media.MediaPlayer on the given SurfaceView and composes by copying the
// clips' samples (VideoFiles). Filters and music are kept but not mixed in: the SDK's renderer and
// mixer are not rebuilt; the music weight sets the preview's own volume.
package com.aliyun.qupai.editor.impl;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.common.utils.ProjectConfig;
import com.aliyun.common.utils.VideoFiles;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunIExporter;
import com.aliyun.qupai.editor.AliyunIPlayer;
import com.aliyun.qupai.editor.OnComposeCallback;
import com.aliyun.qupai.editor.OnPlayCallback;
import com.aliyun.qupai.editor.OnPreparedListener;
import com.aliyun.struct.common.VideoDisplayMode;
import com.aliyun.struct.effect.EffectBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ProjectEditor implements AliyunIEditor {

    private static final String TAG = "ProjectEditor";

    private final String projectPath;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProjectConfig project;
    private SurfaceView surfaceView;
    private PreviewPlayer player;
    private EffectBean filter;
    private EffectBean music;
    private volatile boolean composeCancelled;

    ProjectEditor(String projectPath) {
        this.projectPath = projectPath;
    }

    @Override
    public int init(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        try {
            project = ProjectConfig.read(projectPath);
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "project read failed", e);
            return -1;
        }
    }

    /**
     * Null when the project could not be read or has no clip.
     */
    @Override
    public AliyunIPlayer createAliyunPlayer() {
        if (project == null || project.clips.isEmpty()) {
            return null;
        }
        if (player == null) {
            player = new PreviewPlayer(project.clips.get(0));
        }
        return player;
    }

    @Override
    public AliyunIExporter getExporter() {
        return exporter;
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        composeCancelled = true;
    }

    @Override
    public int applyFilter(EffectBean filter) {
        this.filter = filter;
        return 0;
    }

    @Override
    public int applyMusic(EffectBean music) {
        this.music = music;
        return 0;
    }

    @Override
    public int applyMusicMixWeight(int weight) {
        if (player != null) {
            player.setVolume((100 - Math.max(0, Math.min(100, weight))) / 100f);
        }
        return 0;
    }

    private final AliyunIExporter exporter = new AliyunIExporter() {
        @Override
        public void startCompose(final String outputPath, final OnComposeCallback callback) {
            composeCancelled = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean done;
                    try {
                        done = compose(outputPath, callback);
                    } catch (IOException | RuntimeException e) {
                        Log.e(TAG, "compose failed", e);
                        post(callback, -1);
                        return;
                    }
                    post(callback, done ? 100 : -2);
                }
            }, "editor-compose").start();
        }

        @Override
        public void cancel() {
            composeCancelled = true;
        }
    };

    private boolean compose(String outputPath, final OnComposeCallback callback) throws IOException {
        if (project == null || project.clips.isEmpty()) {
            throw new IOException("empty project " + projectPath);
        }
        VideoFiles.Progress progress = new VideoFiles.Progress() {
            int last = -1;

            @Override
            public boolean onProgress(int percent) {
                if (percent != last && percent < 100) {
                    last = percent;
                    post(callback, percent);
                }
                return !composeCancelled;
            }
        };
        if (project.clips.size() == 1) {
            ProjectConfig.Clip clip = project.clips.get(0);
            if (clip.start == 0 && clip.end == 0) {
                return VideoFiles.copyFile(clip.path, outputPath, progress);
            }
            return VideoFiles.copySegment(clip.path, outputPath, clip.start * 1000, clip.end * 1000, progress);
        }
        List<String> paths = new ArrayList<>();
        for (ProjectConfig.Clip clip : project.clips) {
            paths.add(clip.path);
        }
        return VideoFiles.join(paths, outputPath, progress);
    }

    /**
     * 0..99 progress, 100 complete, -1 error, -2 cancelled.
     */
    private void post(final OnComposeCallback callback, final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == 100) {
                    callback.onComplete();
                } else if (state == -1) {
                    callback.onError();
                } else if (state == -2) {
                    callback.onCancel();
                } else {
                    callback.onProgress(state);
                }
            }
        });
    }

    private class PreviewPlayer implements AliyunIPlayer {

        private final ProjectConfig.Clip clip;
        private final MediaPlayer mediaPlayer = new MediaPlayer();
        private OnPreparedListener preparedListener;
        private OnPlayCallback playCallback;
        private boolean prepared;
        private boolean stopped;

        PreviewPlayer(ProjectConfig.Clip clip) {
            this.clip = clip;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (clip.start > 0) {
                        mp.seekTo((int) clip.start);
                    }
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playCallback != null) {
                        playCallback.onPlayCompleted();
                    }
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (playCallback != null) {
                        playCallback.onSeekDone();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    prepared = false;
                    if (playCallback != null) {
                        playCallback.onError(what);
                    }
                    return true;
                }
            });
            SurfaceHolder holder = surfaceView == null ? null : surfaceView.getHolder();
            if (holder != null) {
                holder.addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder h) {
                        mediaPlayer.setDisplay(h);
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder h) {
                        mediaPlayer.setDisplay(null);
                    }
                });
                if (holder.getSurface() != null && holder.getSurface().isValid()) {
                    mediaPlayer.setDisplay(holder);
                }
            }
            prepare();
        }

        private void prepare() {
            try {
                mediaPlayer.setDataSource(clip.path);
                mediaPlayer.prepareAsync();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "preview open failed: " + clip.path, e);
            }
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            this.preparedListener = listener;
        }

        @Override
        public void setOnPlayCallbackListener(OnPlayCallback callback) {
            this.playCallback = callback;
        }

        @Override
        public void setDisplayMode(VideoDisplayMode mode) {
            mediaPlayer.setVideoScalingMode(mode == VideoDisplayMode.FILL
                    ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                    : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }

        @Override
        public int getRotation() {
            return VideoFiles.rotation(clip.path);
        }

        @Override
        public boolean isPlaying() {
            return prepared && mediaPlayer.isPlaying();
        }

        /**
         * After stop the clip is prepared again and played from its start.
         */
        @Override
        public void start() {
            if (stopped) {
                stopped = false;
                preparedListener = wrapStart(preparedListener);
                prepare();
                return;
            }
            if (prepared) {
                mediaPlayer.start();
                if (playCallback != null) {
                    playCallback.onPlayStarted();
                }
            }
        }

        private OnPreparedListener wrapStart(final OnPreparedListener listener) {
            return new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    preparedListener = listener;
                    start();
                }
            };
        }

        @Override
        public void resume() {
            if (prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }

        @Override
        public void pause() {
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @Override
        public void seek(long time) {
            if (prepared) {
                mediaPlayer.seekTo((int) (clip.start + time));
            }
        }

        @Override
        public void stop() {
            if (prepared) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                prepared = false;
                stopped = true;
            }
        }

        @Override
        public long getDuration() {
            return prepared ? clip.length() : 0;
        }

        void setVolume(float volume) {
            mediaPlayer.setVolume(volume, volume);
        }

        void release() {
            mediaPlayer.release();
            prepared = false;
        }
    }
}
