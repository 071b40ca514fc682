/*
 * Pins CountDownProgression and the CharSequence lastIndexOf extension by example, for String and
 * StringBuilder alike.
 */
package com.elmebex.framework

import kotlin.d.CountDownProgression
import kotlin.e.lastIndexOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** The count-down progression and the backward substring search built on it. */
class KotlinHelpersTest {
    @Test
    fun countDownProgression() {
        assertEquals(listOf(3, 2, 1, 0), CountDownProgression(3).toList())
        assertEquals(listOf(0), CountDownProgression(0).toList())
        // Any negative start gives an empty progression; all of them equal
        // CountDownProgression(-1) and hash to -1.
        assertEquals(emptyList<Int>(), CountDownProgression(-2).toList())
        assertEquals(CountDownProgression(-1), CountDownProgression(-5))
        assertEquals(-1, CountDownProgression(-5).hashCode())
        assertEquals(CountDownProgression(3), CountDownProgression(3))
        assertNotEquals(CountDownProgression(3), CountDownProgression(2))
        assertEquals("3 downTo 0 step 1", CountDownProgression(3).toString())
    }

    @Test
    fun lastIndexOfSearchesBackFromStartIndex() {
        for (text in listOf<CharSequence>("abcabc", StringBuilder("abcabc"))) {
            assertEquals(3, text.lastIndexOf("abc", 5))
            assertEquals(0, text.lastIndexOf("abc", 2))
            // A startIndex past the end still finds the last match, at 4.
            assertEquals(4, text.lastIndexOf("bc", 100))
            // The only "bc" at or before index 0 would have to start there, and none does.
            assertEquals(-1, text.lastIndexOf("bc", 0))
            assertEquals(-1, text.lastIndexOf("zz", 5))
            assertEquals(-1, text.lastIndexOf("abc", -1))
            // A pattern longer than the text never matches.
            assertEquals(-1, text.lastIndexOf("abcabcd", 5))
            assertEquals(3, text.lastIndexOf(StringBuilder("abc"), 5))
        }
    }
}
