package app.melririo.android.network.models.defaultData

data class ConsentFormFeature(
    val status: Int? = null,
    val data: ConsentFormData? = null
)
