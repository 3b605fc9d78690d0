/*
 * toString gives the capitalized suffix, so IN completes the path as areaZoomIn.
 */
package com.milevo.toastcamcore.net

/** Zoom direction of ptz/{id}/areaZoom{In|Out}. */
enum class INOUT(private val value: String) {
    IN("In"),
    OUT("Out");

    override fun toString() = value
}
