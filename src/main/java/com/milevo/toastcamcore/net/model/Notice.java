/*
 * Public fields and getters expose the values the mapper fills. Strings default to empty, and
 * regDate and hit to 0, so a field missing from the reply reads as empty rather than null.
 */
package com.milevo.toastcamcore.net.model;

/** One notice of the service: title, HTML content, its writer, date and read count. */
public class Notice {
    public String title = "";
    public String content = "";
    public String userId = "";
    public long regDate;
    public long hit;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public long getRegDate() {
        return regDate;
    }

    public long getHit() {
        return hit;
    }
}
