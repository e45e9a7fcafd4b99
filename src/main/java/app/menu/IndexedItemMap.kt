/*
 * Keeps list items by integer index; a repeated index replaces the earlier entry.
 */
package app.menu

class IndexedItemMap {
    val itemsByIndex = HashMap<Int, ListItem?>()

    fun putItem(index: Int, item: ListItem?) {
        itemsByIndex[index] = item
    }
}
