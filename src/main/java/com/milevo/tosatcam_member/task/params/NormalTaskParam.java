package com.milevo.tosatcam_member.task.params;

/** A task with up to three strings and an on/off value. */
public class NormalTaskParam extends TaskParam {
    public String valStr1 = "";
    public String valStr2 = "";
    public String valStr3 = "";
    public boolean onoff = false;

    public NormalTaskParam(int funtinType) {
        super(funtinType);
    }
}
