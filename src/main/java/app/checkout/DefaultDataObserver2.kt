/*
 * Handles the default-data result for the splash screen: a success hands its value to the
 * fragment's applyDefaultData, any other non-null result shows a dialog whose OK button finishes
 * the activity, and a null result is ignored.
 */
package app.checkout

import androidx.lifecycle.Observer
import app.melririo.android.network.models.defaultData.DefaultData
import app.data.ApiResult

class DefaultDataObserver2(val fragment: SplashFragment) : Observer<ApiResult<DefaultData>?> {
    override fun onChanged(result: ApiResult<DefaultData>?) {
        if (result != null) {
            when {
                result is ApiResult.Success -> {
                    fragment.applyDefaultData(result.value)
                }
                else -> {

                    // requireActivity throws if the fragment is already detached when the failure
                    // arrives.
                    val activity = fragment.requireActivity()
                    android.app.AlertDialog.Builder(activity)
                        .apply {
                            setMessage("Please try again later!")
                            setPositiveButton(
                                "OK"
                            ) { _, _ -> activity.finish()

                            }
                        }
                        .create()
                        .show()
                }
            }
        }
    }
}
