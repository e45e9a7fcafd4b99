/*
 * Draws one tile of the column layout for a given index. It first decides whether the tile is
 * selected. It then writes the matching text color, border width and image shape into the Ref
 * holders that every tile shares, and emits a clickable box holding a row with an optional image
 * and title. Each call overwrites those holders before reading them, so what they hold afterwards
 * belongs to the last tile drawn. The box and the row are built by the same sequence of p___2
 * calls, and the calls at the end close them in matching counts.
 */
package app.tiles

import androidx.compose.ui.platform.r0_2
import h0.e3_2
import j0.i2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import w.h1_2
import w.q_2
import z.d0_2
import z.k0_2
import z0.o_2

class ColumnTileContent(val state: TileViewState, val colorAnim: Ref.LongRef, val selectedColor: Long, val unselectedColor: Long, val borderWidthAnim: Ref.LongRef, val selectedBorderWidth: Long, val unselectedBorderWidth: Long, val shapeState: Ref.ObjectRef<o_2?>) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val p__1: a0.f_2 = p1 as a0.f_2
        val index = (p2 as Number).toInt()
        val p___2 = p3 as j0.f_2
        var `$dirty` = (p4 as Number).toInt()
        // When no bit of 0x70 is set in the flags, 32 is ORed in if p___2.h(index) is true, else
        // 16; for example, flags 0 with h true become 32.
        if (((`$dirty` and 0x70) == 0) ) {
            `$dirty` = `$dirty` or (if ((p___2).h(index)) 32 else 16)
        }

        // The body is skipped, with p___2.t() called instead, only when the masked flags equal
        // 0x90 and p___2.p() is true. For example, 0x80 plus 16 gives 0x90 and can skip, while
        // anything that got 32 masks to no 0x10 bit and always draws.
        if ((`$dirty` and 0x2d1) == 0x90 && (p___2).p()) {
            (p___2).t()
        } else {
//select the tile flagged as default while the selection is -1
            if (state.selectedIndex == -1) {
                // Only the first tile flagged with defaultSelected == 1 takes effect, since
                // selectedIndex stops being -1 once set. For example, with selectedIndex -1 and
                // tile 2 flagged, tiles drawn earlier in that pass keep unselected values, and
                // tile 2 onward compare against 2.
                if (state.tiles!![index].defaultSelected==1)
                    state.selectedIndex = index
            }

//text color of the tile
            val cardSelectedAnim = if (state.selectedIndex == null || ((state.selectedIndex)!!.toInt() != index))
                unselectedColor else selectedColor
            // A null selectedIndex, or any index other than this one, picks the unselected value;
            // the same test picks the border width below.
            colorAnim.element = cardSelectedAnim

//tint color
            val borderWidthSelected =
                if (state.selectedIndex == null || ((state.selectedIndex)!!.toInt() != index))
                    unselectedBorderWidth else selectedBorderWidth
            borderWidthAnim.element = borderWidthSelected


            //tint the image only when the tile asks for it
            state.tiles!![index].tintEnabled.let { boolean ->
                if (boolean) {
                    // The shape handed to the image is o_2.a_2.a applied to the border width just
                    // chosen, so it follows selection; with tinting off the image receives null.
                    shapeState.element = o_2.a_2.a(borderWidthAnim.element)
                } else
                    shapeState.element = null
            }

            // clickable tile box
            val modifier = u0.h.a_2.q
            // A click runs SelectListTileAction, which stores index as selectedIndex, calls
            // setContent on state.composeView with a new TileViewContent, then calls
            // listener.onTileSelected; a null composeView throws there.
            val tileModifier = y9.a_2.y1(q_2.c(modifier, SelectListTileAction(state, index)), 4f)
            p___2.e(733328855)
            val boxPolicy = z.h.d(u0.a_2.a_3.a, false, p___2)
            p___2.e(-1323940314)
            val densityLocal = r0_2.e_4
            val boxDensity = p___2.s(densityLocal)
            val directionLocal = r0_2.k_3
            val boxDirection = p___2.s(directionLocal)
            val viewConfigLocal = r0_2.o_3
            val boxViewConfig = p___2.s(viewConfigLocal)
            val nodeFactory = n1.a_2.a_3.b_4
            val boxContent = wb.b_2.E(tileModifier)
            // If p___2.r() is not a j0.c_2, y9.a_2.d1() runs and a NullPointerException is thrown,
            // so nothing below is emitted; the row repeats this check.
            if (p___2.r() !is j0.c_2) {
                y9.a_2.d1()
                throw NullPointerException()
            }
            p___2.o()
            // p___2.j() picks between D(nodeFactory) and w(). After q(), the four values read
            // above go to cj.i_2.j0 with their setters in a fixed order, and the row uses the same
            // order.
            if (p___2.j()) {
                p___2.D(nodeFactory)
            } else {
                p___2.w()
            }
            p___2.q()
            val setPolicy = n1.a_2.a_3.e_4
            cj.i_2.j0(p___2, boxPolicy, setPolicy)
            val setDensity = n1.a_2.a_3.d_4
            cj.i_2.j0(p___2, boxDensity, setDensity)
            val setDirection = n1.a_2.a_3.f
            cj.i_2.j0(p___2, boxDirection, setDirection)
            val setViewConfig = n1.a_2.a_3.g
            cj.i_2.j0(p___2, boxViewConfig, setViewConfig)
            p___2.g()
            boxContent.B(i2(p___2), p___2, 0)
            p___2.e(2058660585)
            p___2.e(-2137368960)

            // row with image and title
            val rowModifier = y9.a_2.y1(k0_2.b(modifier), 8f)
            val rowArrangement = z.c_2.a
            p___2.e(693286680)
            val rowPolicy = d0_2.a(rowArrangement, u0.a_2.a_3.c, p___2)
            p___2.e(-1323940314)
            val rowDensity = p___2.s(densityLocal)
            val rowDirection = p___2.s(directionLocal)
            val rowViewConfig = p___2.s(viewConfigLocal)
            val rowContent = wb.b_2.E(rowModifier)
            if (p___2.r() !is j0.c_2) {
                y9.a_2.d1()
                throw NullPointerException()
            }
            p___2.o()
            if (p___2.j()) {
                p___2.D(nodeFactory)
            } else {
                p___2.w()
            }
            p___2.q()
            cj.i_2.j0(p___2, rowPolicy, setPolicy)
            cj.i_2.j0(p___2, rowDensity, setDensity)
            cj.i_2.j0(p___2, rowDirection, setDirection)
            cj.i_2.j0(p___2, rowViewConfig, setViewConfig)
            p___2.g()
            rowContent.B(i2(p___2), p___2, 0)
            p___2.e(2058660585)
            p___2.e(-678309503)
            p___2.e(710801949)
            val imageConfig = state.config!!
            val imageUrl = state.tiles!![index].imageUrl
            // Both checks must hold, so showImage false hides every image even when a URL is
            // present; a null config throws at the !! above.
            if (imageConfig.showImage && imageUrl != null) {
                // As in the grid, a tile with no imageUrl gets no image.
                // The image size is fixed at 20f.
                h1_2.a(cj.i_2.c0(imageUrl, p___2), "Javascript", k0_2.e(20f), null, null, 0.0f, shapeState.element, p___2, 432, 56)
                // This y1(modifier, 9f) call runs only when an image is drawn, so tiles without an
                // image lack it.
                cj.i_2.h(y9.a_2.y1(modifier, 9f), p___2, 6)
            }
            p___2.z()
            val titleConfig = state.config!!
            if (titleConfig.showTitle) {
                // A null title becomes the text "null" through toString(). The color is the
                // colorAnim value set above for this tile, and the style comes from state.theme.
                val title = state.tiles!![index].title.toString()
                e3_2.b(title, null, colorAnim.element, 0L, null, null, null, 0L, null, d2.d_2(3), 0L, 2, false, 1, null, state.theme.textStyle, p___2, 0, 3120, 22010)
            }
            // Nine z() and two B() calls close the block, the same counts as the e() and o() calls
            // that opened the box and the row; keep them in step with any change above.
            p___2.z()
            p___2.z()
            p___2.B()
            p___2.z()
            p___2.z()
            p___2.z()
            p___2.z()
            p___2.B()
            p___2.z()
            p___2.z()
        }
        return Unit
    }

}
