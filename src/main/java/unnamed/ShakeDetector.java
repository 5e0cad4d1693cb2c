/*
 * Detects shakes from accelerometer readings and calls a listener on the main thread. start
 * registers with the system sensor service, and stop unregisters and drops the listener. Because
 * start calls stop first, only one listener is active at a time. Each reading that arrives at
 * least 100 ms after the last accepted one is compared with that reading's values.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 摇一摇组件
 */
public class ShakeDetector implements SensorEventListener {

    private static final int SHAKE_THRESHOLD = 2000;
    private static final int MIN_SHAKE_INTERVAL = 100;

    private SensorManager sensorManager;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastShakeTime;
    private OnShakeListener listener;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ShakeDetector(){
        sensorManager = (SensorManager) AppHelper.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public interface OnShakeListener{
        void onShake();
    }
    public void start(OnShakeListener listener){
        stop();
        this.listener = listener;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
    public void stop() {
        this.listener = null;
        sensorManager.unregisterListener(this);
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long interval = now - lastShakeTime;
        // Readings within 100 ms of the last accepted one are dropped without updating the stored
        // values. On the first reading lastShakeTime is 0, so the interval is huge and the score
        // is near zero; that reading only seeds lastX, lastY and lastZ.
        if (interval < MIN_SHAKE_INTERVAL) {
            return;
        }
        lastShakeTime = now;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Score is the change magnitude divided by the elapsed milliseconds, times 10000. For
        // example, a change of 20 over 100 ms gives 20/100*10000 = 2000 and triggers, while 4 over
        // 200 ms gives 200 and does not.
        double sqrt = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000;
        if(sqrt >= SHAKE_THRESHOLD){
            // notifyListener reads listener only when the post runs, so a stop in between
            // suppresses the callback.
            mainHandler.post(()->{
                notifyListener();
            });
        }
    }
    private void notifyListener(){
        if(listener != null){
            listener.onShake();
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
