package unnamed

/**
 * A callback taking one value and giving a result.
 */
typealias Callback2<P, R> = (P) -> R
