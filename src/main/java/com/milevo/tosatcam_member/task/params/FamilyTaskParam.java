/*
 * Carries three ids and a Bluetooth flag, all empty or false until set. setShopPaycoUser writes
 * the three ids together, replacing any earlier values.
 */
package com.milevo.tosatcam_member.task.params;

/** A task about the people registered to a shop. */
public class FamilyTaskParam extends TaskParam {
    public boolean checkBluetooth = false;
    public String mShopId = "";
    public String mPaycoId = "";
    public String mUserId = "";

    public FamilyTaskParam(int functionType) {
        super(functionType);
    }

    public void setShopPaycoUser(String shopId, String paycoId, String userId) {
        mShopId = shopId;
        mPaycoId = paycoId;
        mUserId = userId;
    }
}
