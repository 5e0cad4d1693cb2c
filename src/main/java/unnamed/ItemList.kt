/*
 * Declares a collection of match groups with nullable lookup by index.
 */
package unnamed

interface ItemList : Collection<MatchGroup> {
    fun get(index: Int): MatchGroup?
}
