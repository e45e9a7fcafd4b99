// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.mergeapp

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.mergeapp.MergeAppController
import app.mergeapp.model.MergeAppItem
import com.bumptech.glide.Glide

/** The store picker: one row per store (image, name, country, site as its flags say). */
class AMSMergeAppView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    var listener: MergeAppController? = null
    /** The store last tapped. */
    var selectedSite: MergeAppItem? = null
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init { addView(rows) }

    fun setMergeAppListener(listener: MergeAppController?) { this.listener = listener }

    /** Shows [sites]; a tap on a row selects that store. */
    fun m(sites: List<MergeAppItem>) {
        listener?.onLoadingStarted()
        rows.removeAllViews()
        for (site in sites) {
            val row = LinearLayout(context).apply { setPadding(24, 24, 24, 24) }
            if (site.showAppIcon == 1 || site.showCountryFlag == 1) {
                val image = ImageView(context)
                row.addView(image, LinearLayout.LayoutParams(96, 96))
                site.imageUrl?.let { Glide.with(context).load(it).into(image) }
            }
            val texts = listOfNotNull(
                site.appName.takeIf { site.showAppName == 1 },
                site.countryName.takeIf { site.showCountryName == 1 },
                site.storeUrl.takeIf { site.showSiteUrl == 1 }
            )
            row.addView(TextView(context).apply { text = texts.joinToString("\n"); setPadding(24, 0, 0, 0) })
            row.setOnClickListener { selectedSite = site; listener?.onSiteSelected(site) }
            rows.addView(row)
        }
        listener?.onDataReady()
    }
}
