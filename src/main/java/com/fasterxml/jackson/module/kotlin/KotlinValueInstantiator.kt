/*
 * Replaces Jackson's reflective creator call for Kotlin classes. createFromObjectWith resolves the
 * Kotlin function behind the chosen creator. It maps each buffered property to its parameter and
 * invokes the function with callBy. Creators that can't be resolved go through the standard
 * instantiator.
 */
package com.fasterxml.jackson.module.kotlin

import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.deser.SettableBeanProperty
import com.fasterxml.jackson.databind.deser.impl.PropertyValueBuffer
import com.fasterxml.jackson.databind.deser.std.StdValueInstantiator
import com.fasterxml.jackson.databind.introspect.AnnotatedConstructor
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod
import java.lang.reflect.Constructor
import kotlin.reflect.KClass
import kotlin.reflect.KParameter
import kotlin.reflect.full.instanceParameter
import kotlin.reflect.full.valueParameters

// Calls the Kotlin creator by parameter: an absent optional parameter takes its Kotlin default,
// an absent nullable one null; a missing or null value for a non-null parameter is an input error.
internal class KotlinValueInstantiator(src: StdValueInstantiator, private val cache: ReflectionCache) :
        StdValueInstantiator(src) {
    override fun createFromObjectWith(ctxt: DeserializationContext, props: Array<out SettableBeanProperty>,
                                      buffer: PropertyValueBuffer): Any? {
        // Creators that are neither a constructor nor a method, or that the cache can't map to
        // Kotlin, fall back to Jackson's own path unchanged.
        @Suppress("UNCHECKED_CAST")
        val creator = when (val withArgs = withArgsCreator) {
            is AnnotatedConstructor -> cache.getKotlinConstructor(withArgs.annotated as Constructor<Any>)
            is AnnotatedMethod -> cache.getKotlinMethod(withArgs.annotated)
            else -> null
        } ?: return super.createFromObjectWith(ctxt, props, buffer)

        val args = HashMap<KParameter, Any?>()
        // For a creator with a receiver, such as a companion-object function, the receiver is
        // filled with its class's object instance.
        creator.instanceParameter?.let { args[it] = (it.type.classifier as KClass<*>).objectInstance }
        // The i-th property is matched to the i-th value parameter, so props must follow the
        // creator's parameter order.
        creator.valueParameters.forEachIndexed { index, param ->
            val prop = props[index]
            if (!buffer.hasParameter(prop)) {
                when {
                    // Leaving an optional parameter out of the map is what makes callBy use its
                    // default value.
                    param.isOptional -> return@forEachIndexed
                    // A nullable parameter without a default is passed null explicitly, since
                    // callBy needs a value for every non-optional parameter.
                    param.type.isMarkedNullable -> args[param] = null
                    else -> return ctxt.reportInputMismatch(prop, "Missing value for non-null creator parameter '%s'", prop.name)
                }
            } else {
                val value = buffer.getParameter(prop)
                // Checked here so the error names the property instead of failing inside the call.
                if (value == null && !param.type.isMarkedNullable) {
                    return ctxt.reportInputMismatch(prop, "Null value for non-null creator parameter '%s'", prop.name)
                }
                args[param] = value
            }
        }
        // For (a: Int, b: Int = 2) with only a in the JSON, the map holds a alone and b gets 2.
        return creator.callBy(args)
    }
}
