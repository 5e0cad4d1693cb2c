/*
 * Exposes a store name and key as static fields for Java callers.
 */
package unnamed

class StoreKeys {
    companion object {
        @JvmField
        val storeName: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val storeKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
