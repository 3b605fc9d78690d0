package com.milevo.toastcamcore.access.store

/**
 * One enter or exit waiting to be reported. [accessType] is an AccessType value. A sub trigger
 * entry only ends a run of entries of the other direction; it is never reported itself.
 */
data class AccessLog(
    val isEnter: Boolean,
    val time: Long,
    val shopId: String,
    val accessType: String,
    val uuid: String,
    val isSubTrigger: Boolean = false
)
