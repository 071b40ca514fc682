package kotlin.e

/**
 * Returns the last valid index for the specified [CharSequence].
 *
 * For any string other than an empty string, the last index is `string.length - 1`.
 * For an empty string, the last index is -1.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun CharSequence.lastIndex(): Int {
    // An empty sequence gives -1.
    return this.length - 1
}


/**
 * Returns the index of the last occurrence of [other] in this char sequence,
 * searching backwards from [startIndex] down to 0.
 *
 * @return An index of the substring, or -1 if the char sequence does not contain such substring.
 */
public fun CharSequence.lastIndexOf(other: CharSequence, startIndex: Int): Int {
    val maxIndex = lastIndex()
    // Clamps the start to the last index. A negative start gives an empty progression, so the
    // result is -1.
    val indices = kotlin.d.CountDownProgression(if (startIndex > maxIndex) maxIndex else startIndex)
    val first = indices.first
    val last = indices.last
    val step = indices.step
    if (this is String && other is String) {
        if (if (step >= 0) first <= last else first >= last) {
            var index = first
            while (true) {
                // regionMatches returns false when the region would run past the end, so an overly
                // long [other] just fails to match.
                if (other.regionMatches(0, this, index, other.length)) {
                    return index
                }
                // Stops after testing the last index, 0, so index never goes negative.
                if (index == last) {
                    return -1
                }
                index += step
            }
        }
    } else {
        if (if (step >= 0) first <= last else first >= last) {
            var index = first
            while (true) {
                val otherLength = other.length
                // Compare the whole of [other] with this sequence at [index]
                var matches = index >= 0 && other.length - otherLength >= 0 && index <= this.length - otherLength
                if (matches) {
                    for (i in 0 until otherLength) {
                        if (other[i] != this[index + i]) {
                            matches = false
                            break
                        }
                    }
                }
                if (matches) {
                    return index
                }
                if (index == last) {
                    return -1
                }
                index += step
            }
        }
    }
    return -1
}
