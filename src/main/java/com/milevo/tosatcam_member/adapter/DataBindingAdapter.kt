/*
 * A generic RecyclerView adapter that renders lists of annotated model objects with data binding.
 * getItemViewType gives each new model class a view-type number. It reads the class's
 * @DataBindingItemModel to find the holder, and takes a layout name from the binding type in the
 * holder's constructor. onCreateViewHolder turns that name into a layout ID once, caches it, and
 * builds the holder reflectively. onBindViewHolder then passes the item and the shared viewModel
 * to the holder. Registration in getItemViewType must therefore happen before onCreateViewHolder
 * for each type, which is the order RecyclerView calls them in.
 */
package com.milevo.tosatcam_member.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.ListAdapter
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass
import kotlin.reflect.jvm.jvmName

/**
 * RecyclerView Adapter using DataBinding.
 */
@Keep
class DataBindingAdapter :
    ListAdapter<Any, DataBindingViewHolder<*, *>>(
        DiffCallbacks.diffCallback
    ) {

    internal var viewModel: ViewModel? = null

    // key:   model class for DataBindingViewHolder item
    // value: ViewType number
    private val viewTypeMap = LinkedHashMap<KClass<*>, Int>()

    /**
     * incrementAndGet returns the new value, so the first registered class gets view type 2, not
     * 1.
     */
    private val viewTypeCounter = AtomicInteger(1)

    // key:   ViewType number
    // value: DataBindingViewHolder class
    private val viewHolderMap = LinkedHashMap<Int, KClass<out DataBindingViewHolder<*, *>>>()

    // key:   ViewType number / value: layout name, then R.layout number
    private val layoutMap = LinkedHashMap<Int, Any>()

    override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        val itemClazz = getItem(position)::class

        // Registration runs once per model class; later positions of the same class reuse the
        // stored number.
        if (viewTypeMap.get(itemClazz) == null) {
            val viewType = viewTypeCounter.incrementAndGet()

            viewTypeMap[itemClazz] = viewType

            val itemModel: DataBindingItemModel? = try {
                // first throws NoSuchElementException when the annotation is missing, and the
                // catch turns that into the IllegalArgumentException below.
                itemClazz.annotations.first { it is DataBindingItemModel } as? DataBindingItemModel
            } catch (e: Exception) {
                throw IllegalArgumentException("Declare the @DataBindingItemModel annotation in the ${itemClazz.jvmName}")
            }

            val viewHolderClazz = itemModel!!.value
            // The holder's first constructor parameter must be the generated binding type; for
            // example ViewholderCheckTextLineItemBinding becomes viewholder_check_text_line_item.
            viewHolderMap[viewType] = viewHolderClazz

            // layout name from the binding class of the holder's constructor,
            // e.g. ViewholderCheckTextItemBinding -> viewholder_check_text_item
            layoutMap[viewType] = viewHolderClazz.constructors.first()
                .parameters[0].type.classifier.let {
                    (it as KClass<out ViewDataBinding>).simpleName!!.replace("Binding", "")
                        .replace("([a-z])([A-Z]+)".toRegex(), "$1_$2").lowercase()
                }
        }

        return viewTypeMap[itemClazz]!!
    }

    /**
     * Returns null for a view type that getItemViewType has not registered yet.
     */
    fun getViewHolderByItemType(viewType: Int): KClass<out DataBindingViewHolder<*, *>>? {
        return viewHolderMap[viewType]
    }

    override fun onBindViewHolder(holder: DataBindingViewHolder<*, *>, position: Int) {
        // The cast drops the generic types, so the holder receives the item at this position
        // together with viewModel, which stays null until a binding adapter sets it.
        @Suppress("UNCHECKED_CAST")
        (holder as DataBindingViewHolder<Any, ViewModel>).onBind(getItem(position), viewModel)
        // Applies the new variables at once instead of on the next frame, so the row is laid out
        // with its current data.
        holder.viewDataBinding.executePendingBindings()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DataBindingViewHolder<*, *> {

        // On the first inflate for a view type, layoutMap holds the String name, which
        // getIdentifier resolves and writes back as an Int; later calls use the Int directly.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(viewGroup.context)
            , layoutMap[viewType] as? Int ?: viewGroup.resources.getIdentifier(
                layoutMap[viewType] as String,
                "layout",
                viewGroup.context.packageName
            ).also {
                layoutMap[viewType] = it
            }
            , viewGroup
            , false
        )

        // Calls the holder's first constructor with only the binding, so that constructor must
        // take exactly one argument.
        return viewHolderMap[viewType]!!.constructors.first().call(binding)
    }

    /**
     * Attach and detach are forwarded so holders can react when their row enters or leaves the
     * window.
     */
    override fun onViewAttachedToWindow(holder: DataBindingViewHolder<*, *>) {
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: DataBindingViewHolder<*, *>) {
        holder.onViewDetachedFromWindow()
    }
}
