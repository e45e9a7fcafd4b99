package app.tiles

import androidx.activity.o_2
import kotlin.jvm.internal.Lambda

// Selects a list tile, redraws the tile view and notifies the listener.
class SelectListTileAction(val state: TileViewState, val index: Int) : Lambda<kotlin.Unit>(0), () -> kotlin.Unit {
    /**
     * Set before the content is replaced, so the redraw already marks this index as selected.
     */
    override fun invoke(): kotlin.Unit {
        state.selectedIndex = index
        // Throws if tiles is null or index is outside the list.
        val currentItem = state.tiles!![index]

        state.composeView!!.setContent(o_2.z(-233741787, TileViewContent(state), true))
        state.listener?.onTileSelected(currentItem,index)
    }

}
