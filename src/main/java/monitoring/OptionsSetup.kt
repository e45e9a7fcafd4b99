package monitoring

import io.sentry.Sentry
import io.sentry.android.core.SentryAndroidOptions

/**
 * Sentry's options for this launch: the environment label. The DSN comes from the manifest.
 */
class OptionsSetup(private val kind: Int, private val environment: String) :
    Sentry.OptionsConfiguration<SentryAndroidOptions> {
    override fun configure(options: SentryAndroidOptions) {
        options.environment = environment
    }
}
