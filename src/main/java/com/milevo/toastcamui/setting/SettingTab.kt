/*
 * Enumerates the settings tabs, each holding a string resource id for its title; both action
 * variants share one title.
 */
package com.milevo.toastcamui.setting

import com.milevo.toastcamui.StringIds

enum class SettingTab private constructor(val title: Int) {
    GENERAL(StringIds.settingTabGeneral),
    NETWORK(StringIds.settingTabNetwork),
    ACTION_B2B(StringIds.settingTabAction),
    ACTION_B2C(StringIds.settingTabAction);
}
