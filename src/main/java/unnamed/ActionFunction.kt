package unnamed

/** A callback that takes one value and answers a result (the step counters hand steps to it). */
typealias ActionFunction<T, R> = (T) -> R
