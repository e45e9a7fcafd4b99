package app.melririo.android.network.models.defaultData

data class MultisiteSupportFeature(
    val status: Int? = null
)
