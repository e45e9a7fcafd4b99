/*
 * Observes an API result during splash and, on success, saves the returned value as JSON settings
 * through the fragment's context, then runs the follow-up action.
 */
package app.checkout

import androidx.lifecycle.Observer
import app.data.ApiResult
import app.data.AppDataStore
import com.google.gson.Gson

class ConfigSaveObserver(private val holder: SplashFragment, val after: () -> Unit): Observer<ApiResult<*>?> {

    override fun onChanged(value: ApiResult<*>?) {
        if (value is ApiResult.Success<*>) {
            // Store the fetched config as JSON, then continue
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            AppDataStore.instance!!
            AppDataStore.saveSettings(
                holder.requireContext(),
                Gson().toJson(value.value)
            )
            // This is reached only on Success, so a failed or null result never triggers the
            // follow-up.
            after.invoke()
        }
    }
}
