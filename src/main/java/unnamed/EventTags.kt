/*
 * Holds one shared tag string, decoded once when the companion object initializes.
 */
package unnamed

class EventTags {
    companion object {
        val tag: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
