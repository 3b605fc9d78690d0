package com.milevo.toastcamui

/* The library's resource ids by the names its code uses (com.milevo.toastcamui.R). */

object LayoutIds {
    const val view_toast_cam_video = R.layout.view_toast_cam_video
}

object ViewIds {
    const val ly_render = R.id.ly_render
    const val thumbnail = R.id.thumbnail
    const val progressBar = R.id.progressBar
    const val ly_seek_panel = R.id.ly_seek_panel
    const val bt_prev = R.id.bt_prev
    const val bt_next = R.id.bt_next
    const val ly_error = R.id.ly_error
    const val tv_error = R.id.tv_error
    const val ly_error_panel = R.id.ly_error_panel
    const val ly_error_cvr = R.id.ly_error_cvr
    const val tv_error_cvr_date = R.id.tv_error_cvr_date
    const val tv_error_cvr_time = R.id.tv_error_cvr_time
    const val bt_error_cvr = R.id.bt_error_cvr
    const val error_divider = R.id.error_divider
    const val ly_error_event = R.id.ly_error_event
    const val tv_error_event_date = R.id.tv_error_event_date
    const val tv_error_event_time = R.id.tv_error_event_time
    const val bt_error_event = R.id.bt_error_event
}

object StringIds {
    const val error_camera_off = R.string.error_camera_off
    const val error_recording_delayed = R.string.error_recording_delayed
    const val error_dvr_disconnected = R.string.error_dvr_disconnected
    const val error_dvr_camera_disconnected = R.string.error_dvr_camera_disconnected
    const val error_overdue = R.string.error_overdue
    const val error_camera = R.string.error_camera
    const val error_cvr_playback = R.string.error_cvr_playback
    const val error_playback = R.string.error_playback
}

object DrawableIds {
    const val TINTED_ICON = R.drawable.ic_event_zone_tinted
    const val SOUND_ICON = R.drawable.ic_event_sound
    const val ACCESS_ICON = R.drawable.ic_event_access
    const val ic_event_motion = R.drawable.ic_event_motion
    const val ic_event_people = R.drawable.ic_event_people
    const val ic_firmware_upgrade = R.drawable.ic_firmware_upgrade
    const val ic_camera_setting = R.drawable.ic_camera_setting
    const val ic_shortcut = R.drawable.ic_shortcut
    const val ic_event_zone = R.drawable.ic_event_zone
    const val ic_audio_chat = R.drawable.ic_audio_chat
    const val ic_emergency_alarm = R.drawable.ic_emergency_alarm
    const val ic_power_switch = R.drawable.ic_power_switch
}
