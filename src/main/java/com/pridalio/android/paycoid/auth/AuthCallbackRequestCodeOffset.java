package com.pridalio.android.paycoid.auth;

/**
 * PAYCO ID 인증으로 선언된 request code의 +offset 하는 Enum Class
 * <ul>
 * <li>offset에 41750을 더한 값을 PAYCO ID 인증에서 사용한다.
 */
public enum AuthCallbackRequestCodeOffset {
    LOGIN(0, 100),

    JOIN(1, 101),

    AGREEMENT(2, 102),

    VIEW_LOGOUT(3, 103),

    ONETIME(4, 1000);

    private final int offset;

    private final int oldRequestCode;

    AuthCallbackRequestCodeOffset(int offset, int oldRequestCode) {
        this.offset = offset;
        this.oldRequestCode = oldRequestCode;
    }

    public int getRequestCode() {
        return offset + 41750;
    }
}
