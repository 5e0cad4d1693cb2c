package unnamed

/**
 * Iterates the elements of an unsigned progression from [first] to [last] (its last element) by [step],
 * through the standard library's UIntProgression.
 */
internal class IntProgressionIterator(first: UInt, last: UInt, step: Int) :
    Iterator<UInt> by UIntProgression.fromClosedRange(first, last, step).iterator()
