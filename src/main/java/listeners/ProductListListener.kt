package listeners

import android.content.Context
import app.melririo.android.network.models.asyncDashboard.Value

/**
 * What a product pager asks of the screen that shows the products.
 */
interface ProductListListener {
    fun hideProgress()

    /** The store's stock display format, and a context to read the stock labels with. */
    fun getStockFormat(): Pair<String, Context>

    fun addProducts(products_: List<Value>?)
}
