/*
 * Keeps one shared string value, cached in memory and persisted through MmkvProvider under
 * storeName and storeKey, and opens an ARouter route built from currentRoute. subscribe takes the
 * value from memory, then from the store, and only if both are empty from the ComponentManager
 * chain. Any non-empty result is saved before it goes to the callback. All getInstance callers
 * share a single object from SingletonHolder, so they share the cache and the route.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.ComponentManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class SessionManager2 private constructor() {
    companion object {
        @JvmField
        val storeName: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val storeKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val instance: SessionManager2 = SingletonHolder.getManager()

        @JvmStatic
        fun getInstance(): SessionManager2 {
            return instance
        }
    }

    val listeners = CopyOnWriteArrayList<Callback2<String, Unit>>()
    val initialized = AtomicBoolean(false)
    /**
     * navigateToCurrentRoute does nothing while this is empty.
     */
    var currentRoute: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Empty means not loaded yet. Only storeCachedValue writes it, and never with an empty value.
     */
    private var cachedValue: String = ""

    /**
     * A null from the chain becomes "", which storeCachedValue then ignores.
     */
    private fun readSessionValue(): String {
        return ComponentManager.iIll11I.iIll11I().llIii11Ii().II111l() ?: "" }

    // Reads the value from the store only while nothing is cached in memory.
    fun loadCachedValue(): String {
        // If the store holds "", the cache stays empty and the next call reads the store again.
        if (cachedValue.isEmpty()) {
            cachedValue = MmkvProvider.instance().mmkv(storeName).decodeString(storeKey, "") ?: ""
        }
        return cachedValue
    }

    fun navigateToCurrentRoute() {
        if (currentRoute.isNotEmpty()) {
            // currentRoute goes in as the last string extra, next to fixed flags.
            ARouter.getInstance()
                .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), " ")
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), currentRoute)
                .navigation()
        }
    }

    fun storeCachedValue(value: String) {
        // Empty input is dropped, so a stored value is never wiped. The memory value is set before
        // the store write.
        if (value.isNotEmpty()) {
            cachedValue = value
            MmkvProvider.instance().mmkv(storeName).encode(storeKey, value)
        }
    }

    // Falls back to the session value when nothing is cached yet, then hands the value to the callback.
    fun subscribe(callback: Callback2<in String, Unit>) {
        // For example, if the cache and store are empty and the chain returns "abc", "abc" is
        // saved and passed on. If the chain returns null, the callback gets "" and the next call
        // tries again.
        if (loadCachedValue().isEmpty()) {
            storeCachedValue(readSessionValue())
        }
        callback.invoke(loadCachedValue())
    }

    fun removeListener(callback: Callback2<in String, Unit>) {
        listeners.remove(callback)
    }

    /**
     * JVM class initialization creates manager once, on first access.
     */
    object SingletonHolder {
        private val manager = SessionManager2()

        fun getManager(): SessionManager2 {
            return manager
        }
    }
}
