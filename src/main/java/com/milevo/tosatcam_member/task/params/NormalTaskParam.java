/*
 * Every field starts empty or false, and getType keeps the base class's 0.
 */
package com.milevo.tosatcam_member.task.params;

/** A task with a shop, a user and a date, or an agreement value. */
public class NormalTaskParam extends TaskParam {
    public String shopId = "";
    public String userId = "";
    public String date = "";
    public boolean geoAgreed = false;

    public NormalTaskParam(int functionType) {
        super(functionType);
    }
}
