/*
 * Builds a lambda that maps each Category to the string form of its id.
 */
package app.checkout

import app.melririo.android.network.models.asyncDashboard.Category

val DashboardViewHolder.CategoryIdMapper: (Category) -> String
    get() = { category ->
        category.id.toString()
    }
