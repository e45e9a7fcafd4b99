package app.melririo.android.network.models.defaultData

data class Consent(
    val background: String? = null
)
