/*
 * Builds a lambda that returns each string it receives unchanged.
 */
package app.checkout

val LoyaltyViewHolder.StringIdentityMapper: (String) -> String
    get() = { value ->
        value.orEmpty()
    }
