/*
 * Names the main screen's view ids for lookup; a name may differ from its resource, as
 * drawer_layout holds R.id.drawer.
 */
package com.milevo.tosatcam_member

/** The views of the main screen's layouts that the code looks up by id. */
object ViewIds {
    val drawer_layout = R.id.drawer
    val toolbar = R.id.toolbar
    val collapsing_toolbar = R.id.ly_collapsing
    val header_layout = R.id.ly_navigation
    val fragment_container = R.id.fragment_container
    val viewPager = R.id.viewPager
    val swipeRefreshLayout = R.id.swipeRefreshLayout
}
