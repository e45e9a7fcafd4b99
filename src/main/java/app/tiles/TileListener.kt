/*
 * Host callbacks; both select actions pass the chosen tile and its index to onTileSelected.
 */
package app.tiles

import android.view.View
import app.model.Tile

interface TileListener {
    fun onTileClick(v: View)
    fun onBottomBarClick(v: View)
    fun onTileSelected(item: Tile?,pos: Int)
    fun onUrlSelected(url: String)
}
