package com.elmebex.framework

import kotlin.e.a
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** The count-down progression and the backward substring search built on it. */
class KotlinHelpersTest {
    @Test
    fun countDownProgression() {
        assertEquals(listOf(3, 2, 1, 0), kotlin.d.a(3).toList())
        assertEquals(listOf(0), kotlin.d.a(0).toList())
        assertEquals(emptyList<Int>(), kotlin.d.a(-2).toList())
        assertEquals(kotlin.d.a(-1), kotlin.d.a(-5))
        assertEquals(-1, kotlin.d.a(-5).hashCode())
        assertEquals(kotlin.d.a(3), kotlin.d.a(3))
        assertNotEquals(kotlin.d.a(3), kotlin.d.a(2))
        assertEquals("3 downTo 0 step 1", kotlin.d.a(3).toString())
    }

    @Test
    fun lastIndexOfSearchesBackFromStartIndex() {
        for (text in listOf<CharSequence>("abcabc", StringBuilder("abcabc"))) {
            assertEquals(3, text.a("abc", 5))
            assertEquals(0, text.a("abc", 2))
            assertEquals(4, text.a("bc", 100))
            assertEquals(-1, text.a("bc", 0))
            assertEquals(-1, text.a("zz", 5))
            assertEquals(-1, text.a("abc", -1))
            assertEquals(-1, text.a("abcabcd", 5))
            assertEquals(3, text.a(StringBuilder("abc"), 5))
        }
    }
}
