/*
 * Supplies the DiffUtil callback for DataBindingAdapter. Items match only when they are the same
 * instance, and equals then decides whether a matched row needs rebinding.
 */
package com.milevo.tosatcam_member.adapter

import androidx.recyclerview.widget.DiffUtil

object DiffCallbacks {
    // areItemsTheSame returns false if the reference is different
    val diffCallback: DiffUtil.ItemCallback<Any> =
        object : DiffUtil.ItemCallback<Any>() {

            override fun areContentsTheSame(oldData: Any, newData: Any): Boolean {
                return oldData == newData
            }

            override fun areItemsTheSame(oldData: Any, newData: Any): Boolean {
                return oldData === newData
            }
        }
}
