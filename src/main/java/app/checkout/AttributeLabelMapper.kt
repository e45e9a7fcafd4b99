/*
 * Builds a lambda that labels an Attribute as its name, a colon and a space, then its default
 * selected value.
 */
package app.checkout

import app.melririo.android.network.models.asyncDashboard.Attribute

val LoyaltyViewHolder.AttributeLabelMapper: (Attribute) -> String
    get() = { attribute ->
        val defaultSelected = attribute.defaultSelectedValue
        "${attribute.name}: $defaultSelected"
    }
