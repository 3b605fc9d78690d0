/*
 * The counter is static, so its count lasts as long as the process and starts at 0.
 */
package com.milevo.appguard;

/**
 * State shared by the integrity scan: m7 counts the entries for which ScanTask's per-entry check returned 0.
 */
public class AppGuard {
    public static int m7 = 0;
}
