/*
 * Draws one grid tile for the index it is given. It compares the index with state.selectedIndex
 * and writes the chosen text color, border value, background brush and corner into Ref holders
 * shared by every tile. It then emits a clickable, bordered box holding a column with an optional
 * image and title. Border and background use the shape GridContent chose, and a click hands the
 * index to SelectGridTileAction. Nothing here replaces a selectedIndex of -1, so every tile is
 * then drawn unselected.
 */
package app.tiles

import androidx.compose.ui.platform.d1_2
import androidx.compose.ui.platform.r0_2
import h0.e3_2
import j0.i2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import s1.t_2
import w.h1_2
import w.q_2
import z.k0_2
import z.n_2
import z0.b0_2
import z0.f0_2
import z0.o_2

class GridTileContent(val selectedColorAnim: Ref.LongRef, val state: TileViewState, val selectedColor: Long, val unselectedColor: Long, val borderWidthAnim: Ref.LongRef, val selectedBorderWidth: Long, val unselectedBorderWidth: Long, val borderBrushState: Ref.ObjectRef<z0.j_2?>, val selectedBrush: z0.j_2?, val unselectedBrush: z0.j_2?, val cornerAnim: Ref.LongRef, val selectedCorner: Long, val unselectedCorner: Long, val shapeState: Ref.ObjectRef<o_2?>, val borderShapeState: Ref.ObjectRef<b0_2>, val textStyle: Ref.FloatRef, val textStyleState: Ref.ObjectRef<t_2>) :
    Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val itemIndex = (p2 as Number).toInt()
        val composer = p3 as j0.f_2

        var `$dirty` = (p4 as Number).toInt()

        // Same flag logic as the column tile: with no 0x70 bit set, 32 is ORed in when
        // composer.h(itemIndex) is true, else 16.
        if (((`$dirty` and 0x70) == 0) ) {
            `$dirty` = `$dirty` or (if ((composer).h(itemIndex)) 32 else 16);
        }

        // Only masked flags of exactly 0x90, with composer.p() true, skip the body through
        // composer.t(); for example, 0x80 plus 16 can skip, while anything that got 32 draws.
        if ((`$dirty` and 0x2d1) == 0x90 && (composer).p()) {
            (composer).t()
        } else {
//text color of the tile
            var cardSelectedAnim = if (state.selectedIndex == null || ((state.selectedIndex)!!.toInt()!=itemIndex))
                unselectedColor  else selectedColor

            // Example: selectedIndex 3 gives tile 3 selectedColor and every other tile
            // unselectedColor, while a null selectedIndex gives all tiles the unselected values.
            selectedColorAnim.element = cardSelectedAnim

//border color
            var borderWidthSelected = if (state.selectedIndex == null || ((state.selectedIndex)!!.toInt()!=itemIndex))
               unselectedBorderWidth  else selectedBorderWidth
            borderWidthAnim.element = borderWidthSelected

            //background brush, the unselected one when no selected brush is set
            var borderBrushSelected = if (state.selectedIndex == null || ((state.selectedIndex)!!.toInt()!=itemIndex))
                unselectedBrush  else selectedBrush ?: unselectedBrush
            // With selectedBrush null, the selected tile falls back to unselectedBrush; if the
            // chosen brush is still null, the !! below throws.
            borderBrushState.element = borderBrushSelected

//tint color
            var roundedCornerSelected =  if (state.selectedIndex == null || ((state.selectedIndex)!!.toInt()!=itemIndex))
                unselectedCorner  else selectedCorner
            cornerAnim.element = roundedCornerSelected

            //tint the image only when the tile asks for it
            state.tiles!![itemIndex].tintEnabled.let { boolean ->
                if (boolean) {
                    // The image shape is o_2.a_2.a applied to the corner value chosen above, so
                    // selected and unselected tiles can differ; with tinting off the image
                    // receives null.
                    shapeState.element = o_2.a_2.a(cornerAnim.element)
                } else
                    shapeState.element = null

            }

            // clickable tile box with border and background
            val modifier = u0.h.a_2.q
            val padded = y9.a_2.y1(modifier, 8f)
            d1_2.a_5
            val clipped = padded.c0(z.f_2(false))
            val borderWidth = 1f
            val borderColor = borderWidthAnim.element
            val borderShape = borderShapeState.element
            // The border is 1f wide, its f0_2 color argument is built from the value chosen into
            // borderWidthAnim, and its shape is the one GridContent stored in borderShapeState.
            val bordered = u0.g_2.a(clipped, w.i_2(borderWidth, f0_2(borderColor), borderShape))
            val backgroundBrush = borderBrushState.element!!
            // The same shape goes to cj.i_2.m with the background brush and to
            // androidx.activity.o_2.x. The outer q_2.c attaches SelectGridTileAction, which sets
            // selectedIndex, calls setContent on state.composeView with a new TileViewContent,
            // then calls listener.onTileSelected.
            val tileModifier = q_2.c(androidx.activity.o_2.x(cj.i_2.m(bordered, backgroundBrush, borderShapeState.element, 4), borderShapeState.element), SelectGridTileAction(state, itemIndex))
            composer.e(733328855)
            val boxPolicy = z.h.d(u0.a_2.a_3.a, false, composer)
            composer.e(-1323940314)
            val densityLocal = r0_2.e_4
            val boxDensity = composer.s(densityLocal)
            val directionLocal = r0_2.k_3
            val boxDirection = composer.s(directionLocal)
            val viewConfigLocal = r0_2.o_3
            val boxViewConfig = composer.s(viewConfigLocal)
            val nodeFactory = n1.a_2.a_3.b_4
            val boxContent = wb.b_2.E(tileModifier)
            // When composer.r() is not a j0.c_2, y9.a_2.d1() runs and a NullPointerException stops
            // the tile; the column below repeats this check and the whole setup sequence.
            if (composer.r() !is j0.c_2) {
                y9.a_2.d1()
                throw NullPointerException()
            }
            composer.o()
            // composer.j() chooses D(nodeFactory) or w(). The four values read above then go to
            // cj.i_2.j0 with their setters, and the column uses the same order.
            if (composer.j()) {
                composer.D(nodeFactory)
            } else {
                composer.w()
            }
            composer.q()
            val setPolicy = n1.a_2.a_3.e_4
            cj.i_2.j0(composer, boxPolicy, setPolicy)
            val setDensity = n1.a_2.a_3.d_4
            cj.i_2.j0(composer, boxDensity, setDensity)
            val setDirection = n1.a_2.a_3.f
            cj.i_2.j0(composer, boxDirection, setDirection)
            val setViewConfig = n1.a_2.a_3.g
            cj.i_2.j0(composer, boxViewConfig, setViewConfig)
            composer.g()
            boxContent.B(i2(composer), composer, 0)
            composer.e(2058660585)
            composer.e(-2137368960)

            // column with image and title
            val fillModifier = k0_2.b(modifier)
            val spacing = 5f
            // The 5f spacing is reused around the image below, so changing it affects both.
            val columnModifier = y9.a_2.y1(fillModifier, spacing)
            val horizontalAlignment = u0.a_2.a_3.f
            val verticalArrangement = z.c_2.d
            composer.e(-483455358)
            val columnPolicy = n_2.a(verticalArrangement, horizontalAlignment, composer)
            composer.e(-1323940314)
            val columnDensity = composer.s(densityLocal)
            val columnDirection = composer.s(directionLocal)
            val columnViewConfig = composer.s(viewConfigLocal)
            val columnContent = wb.b_2.E(columnModifier)
            if (composer.r() !is j0.c_2) {
                y9.a_2.d1()
                throw NullPointerException()
            }
            composer.o()
            if (composer.j()) {
                composer.D(nodeFactory)
            } else {
                composer.w()
            }
            composer.q()
            cj.i_2.j0(composer, columnPolicy, setPolicy)
            cj.i_2.j0(composer, columnDensity, setDensity)
            cj.i_2.j0(composer, columnDirection, setDirection)
            cj.i_2.j0(composer, columnViewConfig, setViewConfig)
            composer.g()
            columnContent.B(i2(composer), composer, 0)
            composer.e(2058660585)
            composer.e(-1163856341)
            composer.e(710797107)
            val imageConfig = state.config!!
            if (imageConfig.showImage) {
                if (state.tiles!![itemIndex].imageUrl != null) {
                    val imageUrl = state.tiles!![itemIndex].imageUrl!!
                    // The image is drawn only when showImage is on, imageUrl is non-null and
                    // kk.j_2.I(imageUrl, "/", false) returns false; otherwise the cj.i_2.h call
                    // after it is skipped too.
                    if (!kk.j_2.I(imageUrl, "/", false)) {
                        y9.a_2.s0("Base Library", "Image Url---- ${state.tiles!![itemIndex].imageUrl!!}------")
                        // The image size is textStyle.element passed to k0_2.e, then spacing
                        // through y9.a_2.y1, and its shape is shapeState.element.
                        h1_2.a(cj.i_2.c0(state.tiles!![itemIndex].imageUrl!!, composer), "Javascript", y9.a_2.y1(k0_2.e(textStyle.element), spacing), null, null, 0.0f, shapeState.element, composer, 48, 56)
                        cj.i_2.h(k0_2.d(modifier, 6f), composer, 6)
                    }
                }
            }
            composer.z()
            val titleConfig = state.config!!
            if (titleConfig.showTitle) {
                val title = state.tiles!![itemIndex].title.toString()
                val titleModifier = y9.a_2.y1(modifier, borderWidth)
                // A null title becomes the text "null". The color is the selectedColorAnim value
                // set above for this tile, the modifier uses the 1f border width, and the style
                // comes from textStyleState.
                e3_2.b(title, titleModifier, selectedColorAnim.element, 0L, null, null, null, 0L, null, d2.d_2(3), 0L, 2, false, 1, null, textStyleState.element, composer, 48, 3120, 22008)
            }
            // Nine z() and two B() calls close the block, matching the nine e() and two o() calls
            // that opened the box and the column; keep them in step with any change above.
            composer.z()
            composer.z()
            composer.B()
            composer.z()
            composer.z()
            composer.z()
            composer.z()
            composer.B()
            composer.z()
            composer.z()
        }

        return Unit
    }

}
