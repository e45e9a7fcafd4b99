/*
 * Handles the result of a retried default-data fetch. Null values are ignored. Success passes the
 * data to the fragment, and any other result shows a try-again toast and hides the loading bar.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import app.data.ApiResult
import app.util.AppUtils
import app.melririo.android.network.models.defaultData.DefaultData

class RetryDefaultDataObserver(
    private val fragment: GettingStartedFragment
) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        if (result == null) return
        when (result) {
            is ApiResult.Success<*> -> fragment.onDefaultDataLoaded(result.value as DefaultData)
            else -> {
                AppUtils.showToast(fragment,"Please try again later!")
                fragment.binding.loadingBar.visibility = View.GONE
            }
        }
    }
}
