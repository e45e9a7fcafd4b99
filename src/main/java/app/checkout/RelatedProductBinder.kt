package app.checkout

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.adapters.DispatchClickListener
import app.data.AppDataStore
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Value
import app.util.ConfigUtils
import coil.Coil
import coil.request.ImageRequest

/**
 * Binds one related product row (layout_item_related_product_linear): first image, name and
 * selling price; a tap opens the product (DispatchClickListener kind 5).
 */
class RelatedProductBinder(
    private val fragment: ProductDetailFragment,
    private val recyclerView: RecyclerView
) : (Int, Value, List<Value>, View) -> Unit {
    override fun invoke(position: Int, item: Value, items: List<Value>, view: View) {
        val imageView = view.findViewById<ImageView>(R.id.iv_product)
        val request = ImageRequest.Builder(recyclerView.context)
            .data(item.images?.firstOrNull()?.src)
            .target(imageView)
            .build()
        Coil.imageLoader(recyclerView.context).enqueue(request)
        view.findViewById<TextView>(R.id.tv_product_title).text = Html.fromHtml(item.name ?: "", 0).toString()
        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
        val prices = ConfigUtils.getDisplayPrices(item, AppDataStore.instance!!.getDefaultData(recyclerView.context))
        view.findViewById<TextView>(R.id.tv_new_price).text = ConfigUtils.formatPrice(recyclerView.context, prices.second)
        view.setOnClickListener(DispatchClickListener(fragment, 5, item))
    }
}
