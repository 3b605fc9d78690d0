package com.milevo.toastcamui.setting.model

/* The rows of the general and action tabs. Titles are string resources. */

/** A setting that is on or off; [values] gives what setValue sends when it is switched to a state. */
class SettingSwitchItem(val type: SettingItemType, val title: Int, val checked: Boolean, val values: (Boolean) -> Array<String>)

/** A setting with one of [choices] (the server's values). */
class SettingChoiceItem(val type: SettingItemType, val title: Int, val value: String?, val choices: List<String>)

/** A value that is shown only. */
class SettingTextItem(val title: Int, val value: String?)
