/*
 * zones is nullable, so when the field is absent it stays null, not an empty list.
 */
package com.milevo.toastcambiz.api.model

import com.milevo.toastcambiz.activity.ai.setting.zone.edit.widget.AreaView

/** The AI zones of one type that a camera has (cameras/{id}/alarmZones/{zoneType}). */
class AIZone {
    var zones: List<AreaView.Item>? = null
}
