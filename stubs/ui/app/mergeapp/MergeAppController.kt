// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package app.mergeapp

import app.mergeapp.model.MergeAppItem

interface MergeAppController {
    fun onDataReady()
    fun onLoadingStarted()
    fun onSiteSelected(item: MergeAppItem)
}
