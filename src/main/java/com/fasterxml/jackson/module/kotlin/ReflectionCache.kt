/*
 * Memoizes four costly lookups in size-bounded LRU maps: a Java class to its KClass, constructors
 * and methods to their KFunction, and a per-constructor validity flag. Each getter checks its map
 * first. On a miss it computes the value, then calls putIfAbsent and returns whatever ended up
 * stored.
 */
package com.fasterxml.jackson.module.kotlin

import com.fasterxml.jackson.databind.introspect.AnnotatedConstructor
import com.fasterxml.jackson.databind.util.LRUMap
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlin.reflect.jvm.kotlinFunction

// Caches Kotlin reflection lookups; when a value was stored concurrently, the stored one wins.
internal class ReflectionCache(size: Int) {
    /**
     * LRUMap is given the same initial and maximum entry count, so each of the four maps holds at
     * most `size` entries.
     */
    private val kotlinClassCache = LRUMap<Class<Any>, kotlin.reflect.KClass<Any>>(size, size)
    private val constructorCache = LRUMap<Constructor<Any>, kotlin.reflect.KFunction<Any>>(size, size)
    private val methodCache = LRUMap<Method, kotlin.reflect.KFunction<*>>(size, size)
    private val validityCache = LRUMap<AnnotatedConstructor, Boolean>(size, size)

    /**
     * The check is cached as a boxed Boolean, so a stored false is non-null and stops isValid from
     * running again.
     */
    fun isConstructorValid(constructor: AnnotatedConstructor, isValid: (AnnotatedConstructor) -> Boolean): Boolean {
        return validityCache.get(constructor)
                ?: isValid(constructor).let { validityCache.putIfAbsent(constructor, it) ?: it }
    }

    fun getKotlinClass(c: Class<Any>)
            : kotlin.reflect.KClass<Any> =
        kotlinClassCache.get(c)
                ?: c.kotlin.let { kotlinClassCache.putIfAbsent(c, it) ?: it }


    /**
     * A null kotlinFunction is never stored, so a constructor with no Kotlin counterpart is looked
     * up again on every call.
     */
    fun getKotlinConstructor(constructor: Constructor<Any>)
            : kotlin.reflect.KFunction<Any>? =
        constructorCache.get(constructor)
                ?: constructor.kotlinFunction?.let {
                    constructorCache.putIfAbsent(constructor, it) ?: it
                }

    /**
     * Works like getKotlinConstructor: a method without a Kotlin function returns null and is not
     * cached.
     */
    fun getKotlinMethod(method: Method)
            : kotlin.reflect.KFunction<*>? =
        methodCache.get(method)
                ?: method.kotlinFunction?.let {
                    methodCache.putIfAbsent(method, it) ?: it
                }
}
