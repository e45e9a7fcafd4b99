package app.melririo.android.network.models.defaultData

data class AppSocialLinks(
    val facebook: String? = null,
    val google: String? = null,
    val instagram: String? = null,
    val linkedin: String? = null,
    val pintrest: String? = null,
    val tumblr: String? = null,
    val twitter: String? = null,
    val youtube: String? = null
)
