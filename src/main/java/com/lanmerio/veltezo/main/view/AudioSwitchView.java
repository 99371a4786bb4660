/*
 * Shows a volume bar when the volume keys reach this view, and hides it one second after the last
 * press. Construction reads the music stream's range through the AudioManager of the registry's
 * top context, then inflates and binds the bar. Each key press moves the music stream by a tenth
 * of its maximum, shows the new value on the seekbar and posts a ChangeVolumeEvent on EventBus.
 * Showing and hiding share one delayed Handler message whose what is 1.
 */
package com.lanmerio.veltezo.main.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.ChangeVolumeEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;

public class AudioSwitchView extends LinearLayout {

    private AudioManager audioManager; // 音频管理器，用来手动增长减小声音
    /**
     * Read once at construction for the seekbar range; increaseVolume and decreaseVolume fetch
     * both values from AudioManager again on each press.
     */
    private int maxVolume; // 当前设备音量的最大值,在这里也就是用来控制seekBar的最大值
    private int currentVolume; // 当前的设备音量值，在这里也就是用来控制seekbar的当前值

    /**
     * Bound by ButterKnife.bind in initViews, so null until the layout has been inflated and
     * added.
     */
    @BindView(R.id.anvd_lin_seekbar)
    LinearLayout anvdLinSeekbar;
    @BindView(R.id.anvd_seekbar)
    SeekBar anvdSeekbar;

    public AudioSwitchView(Context context) {
        super(context);
        initVolumeState();
    }

    public AudioSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVolumeState();
    }


    /**
     * Volume down and up are consumed here by returning true; every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            decreaseVolume();
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            increaseVolume();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 初始化音量控制条
     */
    private void initVolumeState() {
        //实例化AudioManager，用它来完成加减音量的需求
        audioManager = (AudioManager) ManagerHolder.getRegistry().getTopContext().getSystemService(Context.AUDIO_SERVICE);
        // 最大音量
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 当前音量
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Runs after the range is read because initViews uses maxVolume and currentVolume to set
        // up the seekbar.
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_audio_switch, null);
        addView(rootView);
        // Binding comes after addView so the ids are found among this view's children.
        ButterKnife.bind(this);

        anvdSeekbar.setMax(maxVolume);
        anvdSeekbar.setProgress(currentVolume);
        // The bar stays hidden until the first volume key press.
        anvdLinSeekbar.setVisibility(GONE);
    }

    /**
     * 增加音量
     */
    private void increaseVolume() {
        try {
            anvdLinSeekbar.setVisibility(VISIBLE);
            // Dropping any pending hide first keeps the bar up for a full second after the latest
            // press.
            hideHandler.removeMessages(1);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The step is a tenth of the max, using integer division, and the result is clamped:
            // with max 25 the step is 2, so volume 24 becomes 26 and is cut back to 25.
            int value = maxVolume / 10;
            if (volume < maxVolume) {
                volume += value;
                if (volume > maxVolume) {
                    volume = maxVolume;
                }
            }
            // Flags 0 sets the volume without the system volume panel, so this bar is the only
            // feedback.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

            anvdSeekbar.setProgress(volume);
            hideHandler.sendEmptyMessageDelayed(1, 1000);
            EventBus.getDefault().post(new ChangeVolumeEvent(volume, maxVolume, true));
        } catch (Exception e) {
            SoftReference<Context> contexts = new SoftReference<>(getContext());
            if (contexts.get() != null) {
                MobclickAgent.reportError(contexts.get(), "dealVolumePlus exception:" + e.toString());
            }
        }
    }

    /**
     * 减少音量
     */
    private void decreaseVolume() {
        try {
            anvdLinSeekbar.setVisibility(VISIBLE);
            hideHandler.removeMessages(1);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Same step as increaseVolume, clamped at 0: with max 25, volume 1 minus 2 gives -1,
            // which becomes 0.
            int value = maxVolume / 10;
            if (volume > 0) {
                volume -= value;
                if (volume < 0) {
                    volume = 0;
                }
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

            anvdSeekbar.setProgress(volume);
            hideHandler.sendEmptyMessageDelayed(1, 1000);
            EventBus.getDefault().post(new ChangeVolumeEvent(volume, maxVolume, true));
        } catch (Exception e) {
            SoftReference<Context> contexts = new SoftReference<>(getContext());
            if (contexts.get() != null) {
                MobclickAgent.reportError(contexts.get(), "dealVolumeMinus exception:" + e.toString());
            }
        }
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * view. It only handles what 1, and checks the bar for null before hiding it.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (anvdLinSeekbar != null) {
                        anvdLinSeekbar.setVisibility(GONE);
                    }
                    break;
            }
        }
    };

}
