package com.syvetor.step.step.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.ConcurrentSkipListSet;

/** Today's, hourly and total steps, as the inner step counter keeps them across restarts (fastjson in MMKV). */
@RunWith(RobolectricTestRunner.class)
public class StepModulesTest {

    @Test
    public void stepsSurviveTheStoreRoundTrip() {
        long now = System.currentTimeMillis();
        ModuleToday today = new ModuleToday();
        today.setCreateTime(now);
        today.getStepRecord().get(3).getStepMinute().put(10, 120.4);
        today.getStepRecord().get(3).getStepMinute().put(11, 79.6);
        today.getStepRecord().get(20).getStepMinute().put(0, 50.0);

        ModuleHour hour = new ModuleHour();
        hour.setHours(5);
        hour.setCreateTime(now);
        hour.getStepMinute().put(1, 30.0);
        ConcurrentSkipListSet<ModuleHour> hours = new ConcurrentSkipListSet<>();
        hours.add(hour);

        ModuleFull full = new ModuleFull();
        full.setModuleToday(today);
        full.setTotalStep(1234);
        full.getStepRecord().put(now, hours);

        ModuleFull read = JSON.parseObject(JSON.toJSONString(full), ModuleFull.class);

        assertEquals(1234, read.getTotalStep());
        assertNotNull(read.getModuleToday());
        assertEquals(250, read.getModuleToday().getTotalSteps());
        assertEquals(200, read.getModuleToday().getStepRecord().get(3).sumStepMinutes());
        assertEquals(30, read.getStepRecord().get(now).first().sumStepMinutes());
    }

    @Test
    public void todayCountsOnlyTheMinutesUpToNow() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        ModuleToday today = new ModuleToday();
        today.getStepRecord().get(hour).getStepMinute().put(59, 40.0); // the current minute and later are not counted yet
        if (hour > 0) {
            today.getStepRecord().get(hour - 1).getStepMinute().put(59, 10.0);
        }

        assertEquals(hour > 0 ? 10 : 0, today.sumStepsToNow());
    }

    @Test
    public void hoursOfOneDaySortByHour() {
        long now = System.currentTimeMillis();
        ConcurrentSkipListSet<ModuleHour> hours = new ConcurrentSkipListSet<>();
        for (int h : new int[]{7, 2, 15}) {
            ModuleHour hour = new ModuleHour();
            hour.setHours(h);
            hour.setCreateTime(now);
            hours.add(hour);
        }

        assertEquals(2, hours.first().getHours());
        assertEquals(15, hours.last().getHours());
    }
}
