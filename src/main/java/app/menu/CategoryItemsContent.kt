/*
 * Draws a page's links as clickable one-line labels with thin vertical dividers between them. Each
 * label's text is HTML reduced to plain text, and a tap passes the link to the page listener
 * through LinkClickAction. Colours and text style come from the AMSCustomPageView passed in.
 */
package app.menu

import android.text.Html

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.appmysite.baselibrary.custompages.AMSCustomPageView

import links.LinkItem

/**
 * An empty list emits nothing. Each link becomes its own Row, so the caller's FlowRow can wrap
 * links onto new lines.
 */
@Composable
fun CategoryItemsContent(items: ArrayList<LinkItem>, pageView: AMSCustomPageView) {
    if (items.isNotEmpty()) {
        if (items.size > 0) {
            for ((index, item) in items.withIndex()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null text gives null here and an empty label below. Tags are dropped, so
                    // '<b>Sale</b>' shows as 'Sale'.
                    val text = item.text?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString() }
                    // Long labels are cut to one line and end in an ellipsis.
                    Text(
                        text = text.orEmpty(),
                        modifier = Modifier
                            .background(Color.Transparent, RectangleShape)
                            .padding(start = 0.dp, top = 2.dp, end = 4.dp, bottom = 0.dp)
                            .clickable(onClick = LinkClickAction(pageView, item)),
                        color = Color(pageView.linkTextColor),
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = pageView.textStyles.bodyStyle
                    )
                    // Separator between neighbouring links
                    if (items.size != index + 1) {
                        // Drawn after every link except the last: with three links, indexes 0 and
                        // 1 get a divider and index 2 does not.
                        Divider(
                            modifier = Modifier
                                .height(15.dp)
                                .padding(start = 3.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                .width(1.dp),
                            color = Color(pageView.dividerColor)
                        )
                    }
                }
            }
        }
    }
}
