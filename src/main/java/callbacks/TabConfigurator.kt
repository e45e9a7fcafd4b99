package callbacks

import io.sentry.IScope
import io.sentry.ScopeCallback

/**
 * Names the scope's transaction after the screen that starts the app.
 */
class TabConfigurator(private val kind: Int) : ScopeCallback {
    override fun run(scope: IScope) {
        scope.setTransaction("MainActivity")
    }
}
