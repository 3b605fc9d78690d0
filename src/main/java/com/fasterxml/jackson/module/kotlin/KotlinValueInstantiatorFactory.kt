/*
 * Leaves the given instantiator untouched for classes that are not Kotlin classes. For Kotlin
 * classes it wraps that instantiator in a KotlinValueInstantiator that shares the factory's
 * ReflectionCache, and it fails instead if Jackson supplied a different instantiator type.
 */
package com.fasterxml.jackson.module.kotlin

import com.fasterxml.jackson.databind.BeanDescription
import com.fasterxml.jackson.databind.DeserializationConfig
import com.fasterxml.jackson.databind.deser.ValueInstantiator
import com.fasterxml.jackson.databind.deser.ValueInstantiators
import com.fasterxml.jackson.databind.deser.std.StdValueInstantiator

// Wraps the default instantiator of Kotlin classes in a KotlinValueInstantiator.
internal class KotlinValueInstantiatorFactory(private val cache: ReflectionCache) : ValueInstantiators {
    override fun findValueInstantiator(config: DeserializationConfig, beanDesc: BeanDescription, instantiator: ValueInstantiator): ValueInstantiator {
        if (!isKotlinClass(beanDesc.beanClass)) {
            return instantiator
        }

        // KotlinValueInstantiator is built from a StdValueInstantiator, so any other instantiator
        // for a Kotlin class stops deserialization with IllegalStateException.
        if (instantiator !is StdValueInstantiator) {
            throw IllegalStateException("KotlinValueInstantiator requires that the default ValueInstantiator is StdValueInstantiator")
        }

        return KotlinValueInstantiator(instantiator, cache)
    }
}
