/*
 * Exposes one decoded string constant as a static field for Java callers.
 */
package unnamed

class AppConstants4 {
    companion object {
        @JvmField
        val PREFIX = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
    }
}
