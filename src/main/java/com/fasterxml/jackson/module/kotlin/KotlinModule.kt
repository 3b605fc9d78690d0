/*
 * Connects Kotlin reflection to Jackson deserialization. setupModule passes one ReflectionCache to
 * a value-instantiator factory and to an annotation introspector. The introspector names creator
 * parameters from Kotlin's parameter metadata. It also marks a Kotlin class's primary constructor
 * that has arguments as a properties creator, so Jackson binds JSON fields to it by name.
 */
package com.fasterxml.jackson.module.kotlin

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.core.Version
import com.fasterxml.jackson.databind.Module
import com.fasterxml.jackson.databind.cfg.MapperConfig
import com.fasterxml.jackson.databind.introspect.Annotated
import com.fasterxml.jackson.databind.introspect.AnnotatedConstructor
import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod
import com.fasterxml.jackson.databind.introspect.AnnotatedParameter
import com.fasterxml.jackson.databind.introspect.NopAnnotationIntrospector
import java.lang.reflect.Constructor
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.full.valueParameters

// Registers the Kotlin value instantiators, and lets Jackson see a Kotlin class's primary
// constructor as its creator, with the parameter names Kotlin keeps.
internal class KotlinModule : Module() {
    override fun getModuleName(): String = "KotlinModule"

    override fun version(): Version = Version.unknownVersion()

    override fun setupModule(context: SetupContext) {
        // One cache for the module's lifetime, handed to both parts.
        val cache = ReflectionCache(512)
        context.addValueInstantiators(KotlinValueInstantiatorFactory(cache))
        // Appended, so Jackson's existing introspectors answer first and this one only fills in
        // what they leave unanswered.
        context.appendAnnotationIntrospector(KotlinNamesAnnotationIntrospector(cache))
    }
}

@Suppress("UNCHECKED_CAST")
internal class KotlinNamesAnnotationIntrospector(private val cache: ReflectionCache) : NopAnnotationIntrospector() {
    /**
     * Only parameters of Kotlin classes get a name here. The creator is resolved through the cache
     * from the owning constructor or method.
     */
    override fun findImplicitPropertyName(member: AnnotatedMember): String? {
        if (member !is AnnotatedParameter || !isKotlinClass(member.declaringClass)) return null
        val creator = when (val owner = member.owner) {
            is AnnotatedConstructor -> cache.getKotlinConstructor(owner.annotated as Constructor<Any>)
            is AnnotatedMethod -> cache.getKotlinMethod(owner.annotated)
            else -> null
        }
        // The parameter's index picks its Kotlin name; for constructor (id, name), index 1 gives
        // "name". An index past the list, or an unresolved creator, gives null and leaves the name
        // to other introspectors.
        return creator?.valueParameters?.getOrNull(member.index)?.name
    }

    /**
     * Returns PROPERTIES only for a constructor that has parameters, belongs to a Kotlin class and
     * is its primary constructor; every other case returns null, so Jackson's default creator
     * detection applies.
     */
    override fun findCreatorAnnotation(config: MapperConfig<*>, a: Annotated): JsonCreator.Mode? {
        if (a !is AnnotatedConstructor || a.parameterCount == 0 || !isKotlinClass(a.declaringClass)) return null
        // The primary-constructor comparison is run through the cache's isConstructorValid, with
        // the annotated constructor as its argument.
        val primary = cache.isConstructorValid(a) {
            cache.getKotlinClass(it.declaringClass as Class<Any>).primaryConstructor ==
                    cache.getKotlinConstructor(it.annotated as Constructor<Any>)
        }
        return if (primary) JsonCreator.Mode.PROPERTIES else null
    }
}
