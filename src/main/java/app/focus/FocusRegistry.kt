/*
 * Holds focusKeyProvider, built with Logger.staticCompositionLocalOf, whose default is null.
 */
package app.focus

import input.FocusAwareParent
import util.Logger

object FocusRegistry {
    val focusKeyProvider = Logger.staticCompositionLocalOf<FocusAwareParent<RotaryScrollEvent>?> { null }
}
