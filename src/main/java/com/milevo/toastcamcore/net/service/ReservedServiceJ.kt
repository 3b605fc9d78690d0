/*
 * Declares ReservedServiceJ, an empty interface with no endpoints or methods.
 */
package com.milevo.toastcamcore.net.service

interface ReservedServiceJ {
}
