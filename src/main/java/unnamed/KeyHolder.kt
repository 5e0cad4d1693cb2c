/*
 * Holds one decoded text as a static field, decoded once on first use.
 */
package unnamed

class KeyHolder {
    companion object {
        @JvmField
        val textConstant = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
