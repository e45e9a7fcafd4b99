/*
 * Lays out one ListItem as a column. First come its links in a wrapping row, then its description
 * if present, then a row with an optional round image beside the heading and subheading. Each part
 * is skipped when its data is missing. Colours and text styles come from the AMSCustomPageView.
 */
package app.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.appmysite.baselibrary.custompages.AMSCustomPageView

import coil.compose.rememberAsyncImagePainter
import links.LinkItem

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PageContent(
    page: ListItem,
    pageView: AMSCustomPageView
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A page without links gives an empty list, so the FlowRow draws no labels.
        val list: ArrayList<LinkItem> = page.links ?: ArrayList()
        FlowRow(
            Modifier.padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start
        ) {
            // CategoryItemsContent emits one Row per link straight into this FlowRow, so links
            // wrap onto further lines when they don't fit the width.
            CategoryItemsContent(list, pageView)
        }
        if (!page.description.isNullOrEmpty()) {
            Text(
                text = page.description!!,
                modifier = Modifier.padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 8.dp),
                color = Color(pageView.descriptionTextColor),
                style = pageView.textStyles.descriptionStyle
            )
        }
        // The info row is drawn when at least one of image URL, heading and subheading is present.
        // An empty heading or subheading string counts as absent, but any non-null image URL
        // counts as present.
        if (!(page.imageUrl == null && page.heading.isNullOrEmpty() && page.subheading.isNullOrEmpty())) {
            // 20dp when there is no heading, otherwise 40dp
            var rowHeight = 40.dp
            // For example, heading 'Sale' with no subheading keeps 40dp, while a subheading alone
            // or an image alone gives 20dp.
            if (page.heading.isNullOrEmpty() || page.subheading.isNullOrEmpty()) {
                if (page.heading.isNullOrEmpty()) {
                    rowHeight = 20.dp
                }
            }
            Row(
                modifier = Modifier
                    .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 5.dp)
                    .height(rowHeight),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val imageUrl = page.imageUrl
                // The 30dp circular image and its 8dp gap appear only when there is a URL. Without
                // one, the text column starts at the row's left padding.
                if (imageUrl != null) {
                    Image(
                        painter = rememberAsyncImagePainter(imageUrl),
                        contentDescription = null,
                        modifier = Modifier.size(30.dp).clip(CircleShape)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // The text column takes the remaining width and the row's height, and centres its
                // one or two lines vertically.
                Column(
                    modifier = Modifier.fillMaxWidth().height(rowHeight),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (!page.heading.isNullOrEmpty()) {
                        Text(
                            text = page.heading!!,
                            color = Color(pageView.infoTextColor),
                            textAlign = TextAlign.Center,
                            style = pageView.textStyles.bodyStyle
                        )
                    }
                    if (!page.subheading.isNullOrEmpty()) {
                        Text(
                            text = page.subheading!!,
                            color = Color(pageView.infoTextColor),
                            textAlign = TextAlign.Center,
                            style = pageView.textStyles.bodyStyle
                        )
                    }
                }
            }
        }
    }
}
