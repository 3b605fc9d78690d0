package com.milevo.tosatcam_member.data;

/**
 * Holds timing values exactly as passed. It does not check that the enter time comes before the
 * exit time or that the times are positive.
 */
public class TimingInfo {
    private boolean onDuty = false;
    private long onDutyTime = 0;
    private boolean offDuty = false;
    private long offDutyTime = 0;
    private long enterTime = 0;
    private long exitTime = 0;

    /**
     * The userId argument is not stored.
     */
    public TimingInfo(String userId, boolean onDuty, long onDutyTime, boolean offDuty, long offDutyTime, long enterTime, long exitTime) {
        this.onDuty = onDuty;
        this.onDutyTime = onDutyTime;
        this.offDuty = offDuty;
        this.offDutyTime = offDutyTime;
        this.enterTime = enterTime;
        this.exitTime = exitTime;
    }


    public long getExitTime() {
        return exitTime;
    }

    public long getOnDutyTime() {
        return onDutyTime;
    }

    public long getOffDutyTime() {
        return offDutyTime;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public boolean isOnDuty() {
        return onDuty;
    }

    public boolean isOffDuty() {
        return offDuty;
    }


}
