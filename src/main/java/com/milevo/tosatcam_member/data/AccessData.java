/*
 * Holds one access session's state: a status code, wait, Bluetooth and geo flags, camera and shop
 * ids, the identifiers uuid, major and minor, and a position with coordinates. Only camId, uuid,
 * major, minor and shopId have setters, and the class declares no getters.
 */
package com.milevo.tosatcam_member.data;

import java.io.Serializable;

public class AccessData implements Serializable {
    private int mAccessStatus = 0;
    private boolean bFirstAccessWait = true;
    private boolean bBluetooth = false;
    private boolean bAgreeGeo = false;
    private String camId = "";
    private String uuid = "";
    /**
     * Unlike the other strings, major and minor start as "2" rather than empty.
     */
    private String major = "2";
    private String minor = "2";
    private String position = "";
    private String distance = "";
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String shopId = "";
    private boolean isJoin;

    public void setCamId(String camId) {
        this.camId = camId;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
