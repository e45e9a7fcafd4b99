package app.checkout

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.viewModelScope
import app.data.AppDataStore
import app.viewmodel.SettingsViewModel
import app.viewmodel.deleteUserCoroutine
import kotlinx.coroutines.launch

/**
 * The buttons of the confirmation dialogs. Kind 1 (settings, yes): deletes the signed-in user's
 * account, whose result SettingsFragment observes. Any other kind (cancel) closes the dialog.
 */
class DialogButtonListener(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            1 -> {
                val fragment = target as SettingsFragment
                val loginData = AppDataStore.getLoginData(fragment.requireContext()) ?: return
                fragment.binding.loadingBar.visibility = View.VISIBLE
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch {
                    viewModel.deleteUserCoroutine(
                        fragment.defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                        "",
                        "${loginData.token_type} ${loginData.access_token}"
                    )
                }
            }
            else -> dialog?.dismiss()
        }
    }
}
