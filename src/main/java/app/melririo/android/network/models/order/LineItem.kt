package app.melririo.android.network.models.order

import app.melririo.android.network.models.asyncDashboard.Image
import app.melririo.android.network.models.asyncDashboard.MetaData

data class LineItem(
    val image: Image? = null,
    val meta_data: List<MetaData>? = null,
    val parent_name: String? = null,
    val quantity: Int? = null,
    val total: String? = null
)
