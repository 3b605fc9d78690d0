/*
 * Stand-in for the host app's build configuration (app.common.core.config, not served): whether
 * this build is the consumer (B2C) edition. This staff app is the business edition, so it is off
 * unless a build sets it.
 */
package app.common.core.config

object ConfigChecker {
    @JvmStatic
    var b2c: Boolean = false

    @JvmStatic
    fun isB2c(): Boolean = b2c
}
