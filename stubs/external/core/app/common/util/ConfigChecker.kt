/*
 * Stand-in for the host app's build configuration check (external.core.app.common.util, not
 * served): this build turns the optional people-event merge off.
 */
package external.core.app.common.util

object ConfigChecker {
    @JvmStatic
    fun isEnabled(): Boolean = false
}
