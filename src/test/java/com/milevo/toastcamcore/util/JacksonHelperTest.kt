/*
 * Checks that JacksonHelper's ObjectMapper builds Kotlin data classes through their constructors:
 * an absent property takes its default or null, and null for a non-null parameter is an input
 * error.
 */
package com.milevo.toastcamcore.util

import com.fasterxml.jackson.databind.exc.MismatchedInputException
import org.junit.Assert.assertEquals
import org.junit.Test

class JacksonHelperTest {
    data class Sample(val id: String, val name: String = "unnamed", val note: String?)

    private val mapper = JacksonHelper.objectMapper()

    @Test
    fun readsKotlinModelWithMissingOptionalAndExplicitNull() {
        /**
         * note has no default but is nullable, so leaving it out gives null.
         */
        assertEquals(Sample("a", "unnamed", null), mapper.readValue("""{"id":"a"}""", Sample::class.java))
        assertEquals(Sample("a", "b", null), mapper.readValue("""{"id":"a","name":"b","note":null}""", Sample::class.java))
    }

    @Test(expected = MismatchedInputException::class)
    fun nullForNonNullParameterIsAnInputError() {
        mapper.readValue("""{"id":null}""", Sample::class.java)
    }
}
