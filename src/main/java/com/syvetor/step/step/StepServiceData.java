package com.syvetor.step.step;

/**
 * The user's step data that StepCounterService keeps across restarts: today's steps, the total since the
 * user started, and the span of days between the start and the last update.
 */
public class StepServiceData {

    private int todayStep;
    private int totalStep;
    private long userStartTime;
    private long userEndTime;
    private int userIntervalDay;

    public int getTodayStep() {
        return todayStep;
    }

    public void setTodayStep(int todayStep) {
        this.todayStep = todayStep;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public long getUserStartTime() {
        return userStartTime;
    }

    public void setUserStartTime(long userStartTime) {
        this.userStartTime = userStartTime;
    }

    public long getUserEndTime() {
        return userEndTime;
    }

    public void setUserEndTime(long userEndTime) {
        this.userEndTime = userEndTime;
    }

    public int getUserIntervalDay() {
        return userIntervalDay;
    }

    public void setUserIntervalDay(int userIntervalDay) {
        this.userIntervalDay = userIntervalDay;
    }
}
