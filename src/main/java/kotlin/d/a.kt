package kotlin.d

/**
 * A progression of `Int` values counting down from a start value to 0 with step -1.
 */
public class a
/**
 * For start 3 this yields 3, 2, 1, 0. Start 0 yields only 0. A negative start is empty, because
 * first < last with step -1.
 */
constructor
(
    start: Int
) : Iterable<Int> {
  public val a_4: Int = start
  // Last element reached when stepping down from the start value towards 0
  public val b: Int = if (start > 0) 0 + kotlin.b.a.a(kotlin.b.a.a(start) - kotlin.b.a.a(0)) else 0
  public val c: Int = -1

  override fun iterator(): Iterator<Int> =
      kotlin.d.b(a_4, b, c)

  /** Checks if the progression is empty.
   *
   * Progression with a positive step is empty if its first element is greater than the last element.
   * Progression with a negative step is empty if its first element is less than the last element.
   */
  private fun a(): Boolean = if (c > 0) a_4 > b else a_4 < b

  // All empty progressions are equal regardless of bounds.
  override fun equals(other: Any?): Boolean =
      other is a && (a() && other.a() ||
          a_4 == other.a_4 && b == other.b && c == other.c)

  // Empty ones share hash -1 to stay consistent with equals.
  override fun hashCode(): Int =
      if (a()) -1 else (31 * (31 * a_4 + b) + c)

  override fun toString(): String =
      if (c > 0) "$a_4..$b step $c" else "$a_4 downTo $b step ${-c}"

  public companion object {
  }
}
