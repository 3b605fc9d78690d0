/*
 * Lists the camera settings the settings screen can change. Each one carries the ordinal of the
 * SettingTab that owns it. Because the values are ordinals, reordering SettingTab changes every
 * target.
 */
package com.milevo.toastcamui.setting.model

import com.milevo.toastcamui.setting.SettingTab

/**
 * A camera setting the settings screen changes (CameraSettingActivityViewModel.setValue), with
 * [target], the ordinal of the SettingTab that lists it (the B2B one for the action settings both
 * action tabs list), which the reload after a change reports.
 */
enum class SettingItemType(val target: Int?) {
    CAMERA_ON_OFF(SettingTab.GENERAL.ordinal),
    NAME(SettingTab.GENERAL.ordinal),
    PUSH(SettingTab.ACTION_B2C.ordinal),
    /**
     * Listed on both action tabs, but it targets the B2B tab.
     */
    MOTION(SettingTab.ACTION_B2B.ordinal),
    LED(SettingTab.GENERAL.ordinal),
    NIGHT_VISITON(SettingTab.GENERAL.ordinal),
    MIRROR(SettingTab.GENERAL.ordinal),
    RESOLUTION(SettingTab.GENERAL.ordinal),
    MIC(SettingTab.GENERAL.ordinal),
    TIMEZONE(SettingTab.GENERAL.ordinal),
    RATE(SettingTab.GENERAL.ordinal),
    RETURN_TO_HOME(SettingTab.ACTION_B2C.ordinal),
    /**
     * The combined motion-and-sound detection setting, also targeting the B2B tab.
     */
    DETECT_TYPE(SettingTab.ACTION_B2B.ordinal),
    MIC_VOLUME(SettingTab.GENERAL.ordinal);
}
