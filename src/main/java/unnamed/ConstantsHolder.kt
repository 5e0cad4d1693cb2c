/*
 * Holds a single label string, decoded once and exposed as a static field.
 */
package unnamed

object ConstantsHolder {
    @JvmField
    val label: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
}
