package com.milevo.toastcamui

/* The library's resource ids by the names its code uses (com.milevo.toastcamui.R). */

object LayoutIds {
    const val view_toast_cam_video = R.layout.view_toast_cam_video
    const val activity_player = R.layout.activity_player
    const val fragment_player = R.layout.fragment_player
    const val view_floating_player = R.layout.view_floating_player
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
    const val swipe_back_layout = R.id.swipe_back_layout
    const val ly_toolbar = R.id.ly_toolbar
    const val tv_title = R.id.tv_title
    const val title_end_anchor = R.id.title_end_anchor
    const val viewPager = R.id.viewPager
    const val recycler = R.id.recycler
    const val video_view = R.id.video_view
    const val timeline = R.id.timeline
    const val timeline_scale = R.id.timeline_scale
    const val TIMELINE_ALL = R.id.TIMELINE_ALL
    const val TIMELINE_1H = R.id.TIMELINE_1H
    const val TIMELINE_6H = R.id.TIMELINE_6H
    const val TIMELINE_24H = R.id.TIMELINE_24H
    const val tv_status = R.id.tv_status
    const val bt_settings = R.id.bt_settings
    const val bt_clip = R.id.bt_clip
    const val videoView = R.id.videoView
    const val bt_retry = R.id.bt_retry
    const val cover = R.id.cover
    const val bt_close = R.id.bt_close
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
    const val TIMELINE_ALL = R.string.tcui_timeline_all
    const val TIMELINE_1H = R.string.tcui_timeline_1h
    const val TIMELINE_6H = R.string.tcui_timeline_6h
    const val TIMELINE_24H = R.string.tcui_timeline_24h
    const val tcui_action_clip = R.string.tcui_action_clip
    const val tcui_clip_label_hint = R.string.tcui_clip_label_hint
    const val tcui_message_clip_created = R.string.tcui_message_clip_created
    const val tcui_message_clip_failed = R.string.tcui_message_clip_failed
    const val tcui_dialog_upgrade_message = R.string.tcui_dialog_upgrade_message
    const val tcui_message_upgrade_done = R.string.tcui_message_upgrade_done
    const val tcui_secure_password_title = R.string.tcui_secure_password_title
    const val tcui_secure_password_wrong = R.string.tcui_secure_password_wrong
    const val tcui_dialog_emergency_alram = R.string.tcui_dialog_emergency_alram
    const val tcui_dialog_emergency_alarm_message = R.string.tcui_dialog_emergency_alarm_message
    const val tcui_array_calllist = R.string.tcui_array_calllist
    const val tcui_lable_dialog_upgrade = R.string.tcui_lable_dialog_upgrade
    const val tcui_activity_setting_camera = R.string.tcui_activity_setting_camera
    const val tcui_add_shortcut = R.string.tcui_add_shortcut
    const val tcui_action_eventlist_zone = R.string.tcui_action_eventlist_zone
    const val tcui_lable_dialog_audio_chat = R.string.tcui_lable_dialog_audio_chat
    const val tcui_dialog_recording_onoff = R.string.tcui_dialog_recording_onoff
    const val tcui_message_extra_stream_unbound = R.string.tcui_message_extra_stream_unbound
    const val tcui_message_extra_stream_live = R.string.tcui_message_extra_stream_live
    const val tcui_message_player_closed = R.string.tcui_message_player_closed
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

object AnimIds {
    const val close_enter = R.anim.close_enter
    const val close_exit = R.anim.close_exit
}
