package app.checkout

import android.content.Context
import androidx.lifecycle.Observer
import app.data.ApiResult
import app.data.AppDataStore
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.initData.InitData

/**
 * Decides whether the stored default data is still current or fresh default data must be fetched.
 */
class InitDataObserver(private val holder: SplashFragment): Observer<ApiResult<*>?> {

    override fun onChanged(value: ApiResult<*>?) {
        // Null values are ignored; any result other than success falls back to fetching default
        // data.
        if (value != null) {
            // Compare the stored init timestamp with the one just fetched
            if (value is ApiResult.Success<*>) {

                val storedTimestamp: String = holder.requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("init_timestamp", "")
                    .toString()
                // The payload must be InitData, or reading init_updated_at throws
                // ClassCastException.
                val newTimestamp = (value as ApiResult.Success<InitData>).value.init_updated_at

                if (storedTimestamp == newTimestamp) {
                    // We don't need to store new config data as it is same as the stored data
                    if (AppDataStore.instance == null) {
                        AppDataStore.instance = AppDataStore()
                    }

                    AppDataStore.instance!!
                    val defaultData: DefaultData = AppDataStore.getDefaultData(holder.requireContext())

                    // Apply the locally stored default data
                    holder.applyDefaultData(defaultData)
                } else {
                    // We need to get new config data and store it; the new timestamp is stored
                    // with it, so a failed or cut-short fetch is tried again on the next launch.
                    holder.initTimestamp = newTimestamp
                    holder.fetchDefaultData()

                }

            } else {
                // The request did not succeed
                holder.fetchDefaultData()

            }
        }
    }
}
