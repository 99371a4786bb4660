/*
 * Turns accelerometer readings into start, ongoing and stop shake events for the registered
 * listeners. start registers for sensor updates and stop unregisters. Each reading whose magnitude
 * in g reaches the threshold fires onStartShaking the first time and onShaking after that. Each
 * such reading also reschedules a main-thread stop task, so onStopShaking comes STOP_DELAY ms
 * after the last strong reading.
 */
package com.lanmerio.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 加速度传感器摇一摇检测：加速度超过阈值即在摇，第一次回调开始，之后回调摇晃中，
 * 停止摇晃超过 STOP_DELAY 毫秒回调结束。
 */
public class ShakeDetector implements SensorEventListener {
    /**
     * Measured in g. At rest, gravity alone gives a magnitude of about 1.
     */
    private static final float SHAKE_THRESHOLD = 1.8f;
    private static final long STOP_DELAY = 800;

    private SensorManager sensorManager;
    private List<ShakeListener> listeners = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean shaking = false;

    /**
     * Runs on the main looper. Iterating over a copy lets a listener add or remove listeners
     * inside its callback.
     */
    private Runnable stopTask = () -> {
        shaking = false;
        for (ShakeListener listener : new ArrayList<>(listeners)) {
            listener.onStopShaking();
        }
    };

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void addListener(ShakeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ShakeListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Also cancels a pending stop task, so onStopShaking is not sent when detection stops
     * mid-shake.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
        handler.removeCallbacks(stopTask);
        shaking = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        // A reading of (9.8, 9.8, 9.8) m/s² is about (1, 1, 1) g, with a magnitude of about 1.73.
        // That is below 1.8, so the reading is ignored.
        if (Math.sqrt(x * x + y * y + z * z) < SHAKE_THRESHOLD) {
            return;
        }
        for (ShakeListener listener : new ArrayList<>(listeners)) {
            // shaking is set after the loop, so every listener gets the same kind of call for one
            // reading.
            if (shaking) {
                listener.onShaking();
            } else {
                listener.onStartShaking();
            }
        }
        shaking = true;
        // Each strong reading pushes the stop back by STOP_DELAY.
        handler.removeCallbacks(stopTask);
        handler.postDelayed(stopTask, STOP_DELAY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
