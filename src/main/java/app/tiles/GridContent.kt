/*
 * Supplies the grid layout's tiles. It picks one tile shape from state.config and stores it in a
 * fresh Ref holder. It then passes that holder, with the selection colors, brushes, corners and
 * text settings it received, to a GridTileContent for each index up to the tile count, so all
 * tiles share one shape per call.
 */
package app.tiles

import app.brush.TileBrush
import text.layout.i0_2
import text.layout.j0_2
import s1.t_2
import z0.b0_2
import z0.o_2
import z0.w_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class GridContent(val state: TileViewState, val selectedColorAnim: Ref.LongRef, val selectedColor: Long, val unselectedColor: Long, val borderWidthAnim: Ref.LongRef, val selectedBorderWidth: Long, val unselectedBorderWidth: Long, val borderBrushState: Ref.ObjectRef<z0.j_2?>, val selectedBrush: TileBrush?, val unselectedBrush: TileBrush?, val cornerAnim: Ref.LongRef, val selectedCorner: Long, val unselectedCorner: Long, val shapeState: Ref.ObjectRef<o_2?>, val textStyle: Ref.FloatRef, val textStyleState: Ref.ObjectRef<t_2>) :
    Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val `this`: j0_2 = p1 as j0_2
        val colunms = Ref.ObjectRef<b0_2>()
        val cornerRadius = 20f
        // This first value is always replaced by one of the branches below; a null config fails
        // both tests and lands in the else branch.
        colunms.element = e0.f_2.a(cornerRadius)
        // tile shape: 3 rounded corners, 2 rectangle, otherwise circle
        if (state.config?.tileShape == 3) {
            colunms.element = e0.f_2.a(cornerRadius)
        } else if (state.config?.tileShape == 2) {
            colunms.element = w_2.a
        } else {
            colunms.element = e0.f_2.a
        }
        y9.a_2.s0("Base Library", "Tile Shape---- ${colunms.element}------")
        val totalTiles = state.tiles!!.size

        // GridTileContent takes selectedColorAnim before state, unlike this class. Passing
        // TileBrush where z0.j_2? is expected means TileBrush is assignable to it.
        `this`.a(totalTiles,null, null, i0_2.q, androidx.activity.o_2.z(545444748, GridTileContent(selectedColorAnim,state, selectedColor, unselectedColor, borderWidthAnim, selectedBorderWidth, unselectedBorderWidth, borderBrushState, selectedBrush, unselectedBrush, cornerAnim, selectedCorner, unselectedCorner, shapeState, colunms, textStyle, textStyleState), true))
        return Unit
    }

}
