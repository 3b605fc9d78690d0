package com.milevo.toastcamui.setting.model

/* The rows of the network tab. Titles and ids are string resources. */

class NetworkSettingTextItem(val title: Int, val value: String)

/** A button labelled [id]; a network's button is [selected] while that network is the one shown. */
class NetworkSettingButtonItem(val id: Int, val selected: Boolean = false)

/** Stands in place of button [id] while its request runs. */
class NetworkSettingLoadingItem(val id: Int)
