package com.syvetor.step.step.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The step sensor's event reaches the counter; keeping the counter stops at its store's hidden name
 * (SensorCounterStatistics.kt:23: MMKV gives no store for the empty id).
 */
@RunWith(RobolectricTestRunner.class)
public class SensorCounterStatisticsTest {

    @Test
    public void sensorTotalReachesTheCounterBeforeTheHiddenStore() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        SensorCounterStatistics statistics = new SensorCounterStatistics();
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
                .setValues(new float[]{500f})
                .setTimestamp(System.nanoTime())
                .build();

        assertThrows(RuntimeException.class, () -> statistics.onSensorChanged(event));

        SensorCounter counter = statistics.getCounter();
        assertEquals(500.0, counter.getCounterStep(), 0.0);
        assertEquals(0.0, counter.getStepOffset(), 0.0); // the first total is the base: no steps yet
    }
}
