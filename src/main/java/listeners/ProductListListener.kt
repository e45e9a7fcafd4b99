package listeners

import android.content.Context
import app.melririo.android.network.models.asyncDashboard.Value

/**
 * What the product pagers need from the screen showing the list: hide its progress bar, the store's
 * stock format with a context for the stock text, and each loaded page of products.
 */
interface ProductListListener {
    fun hideProgress()
    fun getStockFormat(): Pair<String, Context>
    fun addProducts(products: List<Value>?)
}
