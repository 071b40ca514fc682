package kotlin.b

public object a {
  /**
   * The non-negative remainder of [value] by the step size 1, as used for a progression's last
   * element.
   */
  public fun a(value: Int): Int {
    val mod = value % 1
    return if (mod >= 0) mod else mod + 1
  }
}
