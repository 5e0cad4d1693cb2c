package unnamed

interface ItemList : Collection<Item> {
    fun get(index: Int): Item?
}
