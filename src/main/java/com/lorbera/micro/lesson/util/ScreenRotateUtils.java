/*
 * A process-wide singleton that listens to device orientation through OrientationEventListener and
 * passes each usable reading, in degrees, to one listener. It also records in the static
 * orientationDirection which landscape side the device last leaned to. A reading is dropped when
 * it is unknown, when openSensor is false, or when the system auto-rotate setting is off. start
 * creates the sensor listener once and enables it, and stop disables it; the same listener is
 * reused on the next start.
 */
package com.lorbera.micro.lesson.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * 重力感应横竖屏：start 后把设备方向（0 到 359 度）交给监听器，播放器据此自动全屏或退出全屏。
 * 系统锁定了屏幕方向、或 setOpenSensor(false) 时不回调。
 */
public class ScreenRotateUtils {

    private static ScreenRotateUtils instance;

    /**
     * 横屏方向，交给播放器的 autoFullscreen：大于 0 为正向横屏（设备向左转），小于 0 为反向横屏
     */
    public static float orientationDirection = 1;

    private final Context context;
    private OrientationEventListener orientationEventListener;
    private OrientationChangeListener orientationChangeListener;
    private boolean openSensor = true;

    public interface OrientationChangeListener {
        void orientationChange(int degrees);
    }

    private ScreenRotateUtils(Context context) {
        // Keeps the application context, so the singleton does not hold on to whatever context is
        // passed to getInstance.
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenRotateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenRotateUtils(context);
        }
        return instance;
    }

    public void setOrientationChangeListener(OrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    /**
     * false 时暂不回调（用户手动切换屏幕后的一段时间）
     */
    public void setOpenSensor(boolean openSensor) {
        this.openSensor = openSensor;
    }

    /**
     * 开始监听设备方向
     */
    public void start(Activity activity) {
        if (orientationEventListener == null) {
            orientationEventListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees == ORIENTATION_UNKNOWN || !openSensor || isRotationLocked()) {
                        return;
                    }
                    // Readings from 226 to 314 set 1, and 46 to 134 set -1. Readings near
                    // portrait, such as 0 or 180, keep the last value but still reach the
                    // listener.
                    if (degrees > 225 && degrees < 315) {
                        orientationDirection = 1;
                    } else if (degrees > 45 && degrees < 135) {
                        orientationDirection = -1;
                    }
                    if (orientationChangeListener != null) {
                        orientationChangeListener.orientationChange(degrees);
                    }
                }
            };
        }
        // On a device that cannot detect orientation, the listener is never enabled and no
        // callbacks arrive.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
    }

    public void stop() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    private boolean isRotationLocked() {
        try {
            // An auto-rotate setting of 0 counts as locked; if the setting is missing, rotation
            // counts as unlocked.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }
}
