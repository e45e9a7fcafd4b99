/*
 * Handles the default-data result for the getting-started screen. Success hands the data to the
 * fragment. A network error retries the fetch when a connection exists, or otherwise falls back to
 * default data found through the shared data store. Any other error shows a toast and hides the
 * loading bar.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import app.config.ApiConfig
import app.data.ApiResult
import app.data.AppDataStore
import app.util.AppUtils
import app.melririo.android.R
import app.melririo.android.network.models.defaultData.DefaultData
import app.util.ConfigUtils
import app.viewmodel.SplashViewModel

class DefaultDataObserver(
    private val fragment: GettingStartedFragment
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (it) {
            is ApiResult.Success<*> -> fragment.onDefaultDataLoaded(it.value as DefaultData)
            is ApiResult.Error -> {
                // Only network errors get a retry or an offline fallback; other errors end loading
                // with a message.
                if (it.isNetworkError) {
                    fragment.binding.loadingBar.visibility = View.VISIBLE
                    if (ConfigUtils.isNetworkAvailable(fragment.requireContext())) {
                        val viewModel = fragment.viewModel as SplashViewModel
                        val url = ApiConfig.wordpressV2BaseUrl + "/api/wc/default"
                        // The retry result arrives through defaultDataReload, so a second observer
                        // handles it instead of this one.
                        viewModel.fetchDefaultDataV1(url)
                        (fragment.viewModel as SplashViewModel).defaultDataReload.observe(
                            fragment.viewLifecycleOwner,
                            RetryDefaultDataObserver(fragment)
                        )
                    } else {
                        // The shared store is created on first use before its default data is
                        // read.
                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = AppDataStore()
                        }
                        fragment.onDefaultDataLoaded(
                            AppDataStore.instance!!.findDefaultData(fragment.requireContext())
                        )
                    }
                } else {
                    AppUtils.showToast(
                        fragment,
                        fragment.getString(R.string.some_error_occured)
                    )
                    fragment.binding.loadingBar.visibility = View.GONE
                }
            }
        }
    }
}
