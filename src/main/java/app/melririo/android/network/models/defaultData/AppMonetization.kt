package app.melririo.android.network.models.defaultData

data class AppMonetization(
    val android: AndroidMonetization? = null
)
