package com.fasterxml.jackson.module.kotlin

private const val METADATA_CLASS_NAME = "kotlin.Metadata"

// A class counts as Kotlin when it carries exactly one kotlin.Metadata annotation.
internal fun isKotlinClass(c: Class<*>): Boolean {
    val annotations = c.declaredAnnotations
    val kotlinClasses = annotations.filter {
        it.annotationClass.java.name == METADATA_CLASS_NAME
    }.map {
        it.annotationClass
    }

    // Zero or several Metadata annotations both give null here, so the class is not treated as
    // Kotlin.
    return kotlinClasses.singleOrNull() != null
}
