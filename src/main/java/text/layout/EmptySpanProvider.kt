/*
 * Shared consumer that reports zero lines and no layout spans.
 */
package text.layout

object EmptySpanProvider : ShipToCountryConsumer {
    override val lineCount: Int
        get() = 0

    override val spans: List<LayoutSpan>
        get() = emptyList()

}
