/*
 * Pairs each language with a lower-case code used as a prefix.
 */
package com.pridalio.android.paycoid;

/** The language of the SDK's screens and messages. */
public enum LangType {
    KOREAN("ko"),
    ENGLISH("en");

    private final String code;

    LangType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The language for a language code such as "en" or "en_US"; KOREAN for any other. */
    public static LangType fromCode(String code) {
        for (LangType type : values()) {
            // Matches by prefix after lower-casing: "EN_us" gives ENGLISH, "fr" falls to KOREAN,
            // and null skips every check.
            if (code != null && code.toLowerCase(java.util.Locale.ROOT).startsWith(type.code)) {
                return type;
            }
        }
        return KOREAN;
    }
}
