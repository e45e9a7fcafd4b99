package app.melririo.android.network.models.shipping

data class Coupons(
    var amount: String = "",
    var code: String = ""
)
