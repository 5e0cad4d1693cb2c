package unnamed

/** Makes the thread-safe lazy values that the step counters keep their stores and singletons in. */
object LazyFactory {
    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
