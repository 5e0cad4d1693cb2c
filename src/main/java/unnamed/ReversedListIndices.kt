package unnamed

/**
 * Index in the list of the element at [index] of its reversed view.
 */
internal fun List<*>.reverseElementIndex(index: Int): Int {
    if (index !in 0..lastIndex) throw IndexOutOfBoundsException("Element index $index must be in range [${0..lastIndex}].")
    return lastIndex - index
}

/**
 * Position in the list of the insertion position [index] of its reversed view.
 */
internal fun List<*>.reversePositionIndex(index: Int): Int {
    if (index !in 0..size) throw IndexOutOfBoundsException("Position index $index must be in range [${0..size}].")
    return size - index
}
