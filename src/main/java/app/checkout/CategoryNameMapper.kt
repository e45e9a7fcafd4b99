package app.checkout

import app.melririo.android.network.models.asyncDashboard.Category

/**
 * Maps a [Category] to its name.
 */
val categoryNameMapper: (Category) -> String? = { it.name }
