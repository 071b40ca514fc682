package kotlin.d

/**
 * A progression of `Int` values counting down from a start value to 0 with step -1.
 */
public class CountDownProgression
/**
 * For start 3 this yields 3, 2, 1, 0. Start 0 yields only 0. A negative start is empty, because
 * first < last with step -1.
 */
constructor
(
    start: Int
) : Iterable<Int> {
  public val first: Int = start
  // Last element reached when stepping down from the start value towards 0
  public val last: Int = if (start > 0) 0 + (start.mod(1) - 0.mod(1)).mod(1) else 0
  public val step: Int = -1

  // For start -2, first is below last with step -1, so the iterator yields nothing.
  override fun iterator(): Iterator<Int> =
      IntProgression.fromClosedRange(first, last, step).iterator()

  /** Checks if the progression is empty.
   *
   * Progression with a positive step is empty if its first element is greater than the last element.
   * Progression with a negative step is empty if its first element is less than the last element.
   */
  private fun isEmpty(): Boolean = if (step > 0) first > last else first < last

  // All empty progressions are equal regardless of bounds.
  override fun equals(other: Any?): Boolean =
      other is CountDownProgression && (isEmpty() && other.isEmpty() ||
          first == other.first && last == other.last && step == other.step)

  // Empty ones share hash -1 to stay consistent with equals.
  override fun hashCode(): Int =
      if (isEmpty()) -1 else (31 * (31 * first + last) + step)

  // step is always -1, so start 3 prints "3 downTo 0 step 1".
  override fun toString(): String =
      if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"

  public companion object {
  }
}
