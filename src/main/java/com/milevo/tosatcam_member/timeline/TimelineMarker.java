/*
 * Declares TimelineMarker as an empty interface with no methods or constants.
 */
package com.milevo.tosatcam_member.timeline;

public interface TimelineMarker {
}
