package app.tiles

import androidx.activity.o_2
import kotlin.jvm.internal.Lambda

// Selects a grid tile, redraws the tile view and notifies the listener.
class SelectGridTileAction(val state: TileViewState, val index: Int) : Lambda<kotlin.Unit>(0), () -> kotlin.Unit {
    override fun invoke(): kotlin.Unit {
        // Set before the content is replaced, so the redraw already marks this index as selected.
        state.selectedIndex = index
        // Throws if tiles is null or index is outside the list.
        val currentItem = state.tiles!![index]

        state.composeView!!.setContent(o_2.z(-233741787, TileViewContent(state), true))
        state.listener?.onTileSelected(currentItem,index)
    }

}
