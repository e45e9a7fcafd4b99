package app.melririo.android.network.models.rewards

/**
 * The points applied in this session (not from the server).
 */
data class RewardPointsDetails(
    var appliedPoints: Int = 0
)
