/*
 * Builds TextLayout objects from per-call text data plus wrapping and line settings fixed at
 * construction.
 */
package text.layout

import layout.LayoutScope

class TextLayoutFactory(
	val softWrap: Boolean,
	val lineBreaks: List<Int>,
	val layoutScope: LayoutScope,
	val maxLines: Int
) : LayoutFactory {
	override fun create(
		length: Int,
		backgrounds: Array<StyleRun?>,
		spans: List<EmailCategory>,
		width: Int
	): TextLayout {
		// Only the lineBreaks count is passed; direction is read from layoutScope on each call.
		return TextLayout(
			length, backgrounds, spans, softWrap,
			lineBreaks.size, layoutScope.layoutDirection, width, maxLines
		)
	}
}
