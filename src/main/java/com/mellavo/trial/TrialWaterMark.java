package com.mellavo.trial;

/**
 * Target of FreeTrialController's watermark call. What that call runs on it is named by a hidden
 * string, so this class holds no members of its own.
 */
public class TrialWaterMark
{
}
