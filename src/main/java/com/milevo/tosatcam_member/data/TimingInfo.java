package com.milevo.tosatcam_member.data;

/**
 * Holds timing values exactly as passed. It does not check that startTime comes before endTime or
 * that period and interval are positive.
 */
public class TimingInfo {
    private boolean enabled = false;
    private long startTime = 0;
    private boolean paused = false;
    private long endTime = 0;
    private long period = 0;
    private long interval = 0;

    /**
     * The name argument is not stored.
     */
    public TimingInfo(String name, boolean enabled, long startTime, boolean paused, long endTime, long period, long interval) {
        this.enabled = enabled;
        this.startTime = startTime;
        this.paused = paused;
        this.endTime = endTime;
        this.period = period;
        this.interval = interval;
    }


    public long getInterval() {
        return interval;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getPeriod() {
        return period;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPaused() {
        return paused;
    }


}
