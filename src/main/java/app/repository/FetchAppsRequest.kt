package app.repository

import java.util.HashMap

class FetchAppsRequest(
    private val repository: MyAppsRepository,
    private val params: HashMap<String, Any>
) {
    suspend fun execute(): Any? {
        // Uses MyAppsRepository's bearer headers; no endpoint is passed here.
        val headers = repository.buildHeaders()
        return repository.api.fetchApps(headers, params)
    }
}
