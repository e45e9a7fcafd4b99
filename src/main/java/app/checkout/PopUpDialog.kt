package app.checkout

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** What PopUpDialog reports: the user went on (onSuccess) or stepped back (onFailed). */
interface onRequestProcessed {
    fun onSuccess()
    fun onFailed()
}

/**
 * Asks whether to go on with an address that lacks a company or state (ShippingMethodFragment).
 * Rebuilt by the system (after a rotation) it has no listener, and either button only closes it.
 */
class PopUpDialog(private val listener: onRequestProcessed? = null) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage("The shipping address has no company or state. Show the shipping methods that apply without them?")
            .setPositiveButton("Yes") { _, _ -> listener?.onSuccess() }
            .setNegativeButton("No") { _, _ -> listener?.onFailed() }
            .create()
}
