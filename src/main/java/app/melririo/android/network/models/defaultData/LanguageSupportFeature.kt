package app.melririo.android.network.models.defaultData

data class LanguageSupportFeature(
    val status: Int? = null
)
