package app.melririo.android.network.models.rewards

/**
 * The body of the effective discount request.
 */
data class EffectiveRewardsDiscountModel(
    val user_id: String,
    val points: String,
    val line_items: ArrayList<LineItemsRewards>
)
