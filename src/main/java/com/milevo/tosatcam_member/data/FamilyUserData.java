/*
 * Serializable record for one family member row, holding ids, a name and a thumbnail path. Its
 * display helpers supply a fallback label for a blank name and turn a bare host path into an https
 * URL.
 */
package com.milevo.tosatcam_member.data;

import java.io.Serializable;

public class FamilyUserData implements Serializable {

    private String paycoId = "";
    private String name = "";
    private String userId = "";
    private String thumbImg;
    private boolean bNew = false;
    private int type = -1;
    private String shopId = "";
    private String shopName = "";

    public FamilyUserData(String paycoId, String userId, String name, String thumbImg, boolean bNew) {
        this.paycoId = paycoId;
        this.userId = userId;
        this.name = name;
        this.thumbImg = thumbImg;
        this.bNew = bNew;
    }

    public String getDisplayName() {
        // A name made only of spaces counts as empty and yields the fixed fallback label; name
        // must not be null, since trim would throw.
        if (name.trim().length() > 0)
            return name;
        else
            return "카메라 없음";
    }

    public String getPaycoId() {
        return paycoId;
    }

    public String getThumbUrl() {
        String url = "";
        try {
            if (thumbImg.startsWith("http")) {
                return thumbImg;
            } else if ("".equalsIgnoreCase(thumbImg)) {
                return thumbImg;
            } else {
                url = "https://" + thumbImg;
            }
        } catch (Exception e) {
        }
        return url;
    }

    public boolean isNew() {
        return bNew;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getUserId() {
        return userId;
    }


}
