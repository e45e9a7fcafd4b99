package app.listener

/**
 * Told when the apps list could not be fetched (a failed request, or code 401).
 */
interface AllAppsStatusListener {
    fun onFailure()
}
