package com.pridalio.android.paycoid.auth;

/**
 * PAYCO ID 인증 결과로 반환될 result code +offset 하는 Enum Class
 * <ul>
 * <li>offset에 49942을 더한 값을 PAYCO ID 인증에서 사용한다.
 */
public enum AuthCallbackResultCodeOffset {
    SIMPLE_ACCOUNT_FAIL(0, 200),

    LOGIN_FAIL(1, 201),

    JOIN_FAIL(2, 202),

    AGREEMENT_SUCCESS(3, 203),

    VIEW_LOGOUT_SUCCESS(4, 204),

    VIEW_LOGOUT_FAIL(5, 205),

    ONETIME_SUCCESS(6, 2000),

    JOIN_PAYCOAPP_SUCCESS(7, 2001),

    ENV_MATCH_FAIL(9, 2003);

    private final int offset;
    private final int oldResultCode;

    AuthCallbackResultCodeOffset(int offset, int oldResultCode) {
        this.offset = offset;
        this.oldResultCode = oldResultCode;
    }

    public int getResultCode() {
        return offset + 49942;
    }
}
