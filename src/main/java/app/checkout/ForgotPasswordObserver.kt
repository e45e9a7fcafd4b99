/*
 * Shows the outcome of a forgot-password request on ForgotPasswordFragment: a non-null result
 * hides the loading bar, then a success toasts the message from ForgotPasswordData and an error
 * toasts the error body's message.
 */
package app.checkout

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.data.ApiResult
import app.melririo.android.network.models.forgotPassword.ForgotPasswordData
import app.toast.ToastUtils

class ForgotPasswordObserver(private val owner: ForgotPasswordFragment) : Observer<ApiResult<*>?> {
    override fun onChanged(value: ApiResult<*>?) {
        value?.let {
            owner.binding.loadingBar.visibility = View.GONE

            when (it) {
                is ApiResult.Success<*> -> {
                    ToastUtils.makeText(
                        owner.requireContext(),
                        (it.value as ForgotPasswordData).message,
                        Toast.LENGTH_SHORT
                    ).show()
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
