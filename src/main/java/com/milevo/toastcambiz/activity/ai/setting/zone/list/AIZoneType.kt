/*
 * Names three AI zone kinds, each paired with a fixed title string that getTitle returns.
 */
package com.milevo.toastcambiz.activity.ai.setting.zone.list

enum class AIZoneType(private val title: String) {
    PEOPLE("PEOPLE_COUNT_ZONE"), TABLE("TABLE_ZONE"), FACE("FACE_ZONE");

    fun getTitle(): String {
        return title
    }
}
