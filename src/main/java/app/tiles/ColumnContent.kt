/*
 * Supplies the column layout's tiles. It casts its argument to g0_2 and calls its a with the tile
 * count and a ColumnTileContent, wrapped by androidx.activity.o_2.z, that draws the tile at each
 * index. A null state.tiles throws at the !!.
 */
package app.tiles

import a0.f0_2
import a0.g0_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import z0.o_2

class ColumnContent(val state: TileViewState, val colorAnim: Ref.LongRef, val selectedColor: Long, val unselectedColor: Long, val borderWidthAnim: Ref.LongRef, val selectedBorderWidth: Long, val unselectedBorderWidth: Long, val shapeState: Ref.ObjectRef<o_2?>) :
    Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val `this`: g0_2 = p1 as g0_2
            `this`.a(state.tiles!!.size, null, f0_2.q, androidx.activity.o_2.z(-1668746627, ColumnTileContent(state,colorAnim, selectedColor, unselectedColor, borderWidthAnim, selectedBorderWidth, unselectedBorderWidth, shapeState), true))
        return Unit
    }

}
