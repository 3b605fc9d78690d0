package com.milevo.tosatcam_member.adapter

import androidx.annotation.Keep
import kotlin.reflect.KClass

/**
 * Annotation class which is item model for RecyclerView.
 *
 * @param value ViewHolder class object.
 */
@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class DataBindingItemModel(val value: KClass<out DataBindingViewHolder<*, *>>)
