/*
 * A function object that returns true for strings with at least one character.
 */
package app.dashboard.adapters

object NotEmptyPredicate : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it.isNotEmpty()
    }
}
