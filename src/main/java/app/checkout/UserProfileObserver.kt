/*
 * Stores a fetched user profile on ProfileFragment, saves it as JSON through AppDataStore when it
 * is not null, then refreshes the greeting; errors are ignored.
 */
package app.checkout

import androidx.lifecycle.Observer
import app.data.ApiResult
import app.melririo.android.network.models.userProfile.UserProfileData
import app.data.AppDataStore
import com.google.gson.Gson

class UserProfileObserver(private val owner: ProfileFragment) : Observer<ApiResult<*>?> {
    override fun onChanged(value: ApiResult<*>?) {
        if (value != null){
            when(value) {
                is ApiResult.Success<*> -> {
                    owner.userProfile = value.value as UserProfileData?;

                    owner.userProfile?.let {
                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = AppDataStore()
                        }
                        AppDataStore.saveUserProfile(owner.requireContext(),
                            Gson().toJson(owner.userProfile))
                    }
                    // Runs even when the success value was null, after userProfile has been
                    // cleared.
                    owner.updateGreeting();
                }

                is ApiResult.Error -> {}
            }
        }
    }
}
