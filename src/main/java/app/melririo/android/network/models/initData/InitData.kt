package app.melririo.android.network.models.initData

data class InitData(
    val init_updated_at: String? = null
)
