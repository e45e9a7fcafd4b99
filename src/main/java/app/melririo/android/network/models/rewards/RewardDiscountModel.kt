package app.melririo.android.network.models.rewards

data class RewardDiscountModel(
    val effective_discount_value: String = ""
)
