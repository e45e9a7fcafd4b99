/*
 * Observes an ApiResult and, on Success, saves its value as country data in AppDataStore using the
 * fragment's context; other results are ignored.
 */
package app.checkout

import androidx.lifecycle.Observer
import app.data.ApiResult
import app.data.AppDataStore

class ProductImagesObserver (private val fragment: ProfileFragment) : Observer<Any> {
    override fun onChanged(value: Any) {
        // The cast throws ClassCastException if anything other than an ApiResult is delivered.
        val resource = value as ApiResult<*>
        if (resource is ApiResult.Success) {
            if(AppDataStore.instance == null){
                AppDataStore.instance = AppDataStore()
            }
            AppDataStore.instance!!.saveCountryData(fragment.requireContext(), resource.value as List<Any>)
        }
    }
}
