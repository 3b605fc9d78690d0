package com.milevo.toastcamui.adapter

import androidx.annotation.Keep
import kotlin.reflect.KClass

/**
 * Marks a list item model with the view holder that shows it.
 *
 * @param value ViewHolder class object.
 */
@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class DataBindingItemModel(val value: KClass<out DataBindingViewHolder<*, *>>)
