package kotlin.d

/**
 * An iterator over a progression of `Int` values from [first] through [last] by [step]; empty when
 * [first] is already past [last] for the step's sign.
 */
public class b(first: Int, last: Int, private val step: Int) : Iterator<Int> {
  private val finalElement: Int = last
  private var hasNext: Boolean = if (step > 0) first <= last else first >= last
  private var next: Int = if (hasNext) first else finalElement

  override fun hasNext(): Boolean = hasNext

  override fun next(): Int {
    val value = next
    if (value == finalElement) {
      if (!hasNext) throw NoSuchElementException()
      hasNext = false
    } else {
      next += step
    }
    return value
  }
}
