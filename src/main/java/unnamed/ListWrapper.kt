/*
 * Exposes a mutable list through an adapter that forwards each operation to the wrapped list,
 * translating indices before every indexed call; size and clear pass through unchanged.
 */
package unnamed

internal class ListWrapper<T>(private val delegate: MutableList<T>) : AbstractMutableList<T>() {
    override val size: Int
        get() = delegate.size

    override fun add(index: Int, element: T) =
        delegate.add(reversePositionIndex(index), element)

    override fun clear() = delegate.clear()

    override fun removeAt(index: Int): T =
        delegate.removeAt(reverseElementIndex(index))

    override fun set(index: Int, element: T): T =
        delegate.set(reverseElementIndex(index), element)

    override fun get(index: Int): T =
        delegate[reverseElementIndex(index)]
}
