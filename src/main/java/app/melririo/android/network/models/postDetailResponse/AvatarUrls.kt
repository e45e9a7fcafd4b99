package app.melririo.android.network.models.postDetailResponse

import com.google.gson.annotations.SerializedName

/**
 * Avatar URLs keyed by size in pixels; the app shows the 96 px one.
 */
data class AvatarUrls(
    @SerializedName("96") val image96: String? = null
)
