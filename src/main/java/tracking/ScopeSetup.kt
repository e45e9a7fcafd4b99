package tracking

import io.sentry.IScope
import io.sentry.ScopeCallback

/**
 * Tags every event with the app's package.
 */
class ScopeSetup(private val kind: Int) : ScopeCallback {
    override fun run(scope: IScope) {
        scope.setTag("app", "app.melririo.android")
    }
}
