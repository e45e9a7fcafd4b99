/*
 * Shows the result of a password change on ChangePasswordFragment: any non-null result hides the
 * progress bar, a success shows a confirmation toast and sets the title bar's left button to BACK,
 * and an error toasts the message from its error body.
 */
package app.checkout

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.melririo.android.R
import app.data.ApiResult
import app.toast.ToastUtils
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class ChangePasswordObserver(private val owner: ChangePasswordFragment) : Observer<ApiResult<*>?> {
    override fun onChanged(value: ApiResult<*>?) {
        // A null value is ignored entirely, so the progress bar stays visible.
        value?.let {
            owner.binding.progressBar.visibility = View.GONE

            when (it) {
                is ApiResult.Success<*> -> {

                    ToastUtils.makeText(
                        owner.requireContext(),
                        owner.getString(R.string.password_change_success_message),
                        Toast.LENGTH_SHORT
                    ).show()

                    owner.setTitleBarButton(
                        AMSTitleBar.LeftButton.BACK,
                        owner
                    )
                }

                is ApiResult.Error -> {
                    ToastUtils.makeText(
                        owner.requireContext(),
                        it.errorBody?.message.toString()
                    ).show()
                }

                else -> null

            }
        }
    }
}
