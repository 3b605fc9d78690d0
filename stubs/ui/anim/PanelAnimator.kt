/*
 * Stand-in for the host app's panel animation helper (ui.anim, not served): panels inside [root]
 * that change visibility fade and move with the platform's transitions.
 */
package ui.anim

import android.view.ViewGroup
import androidx.transition.TransitionManager

object PanelAnimator {
    @JvmStatic
    fun beginTransition(root: ViewGroup) {
        TransitionManager.beginDelayedTransition(root)
    }
}
