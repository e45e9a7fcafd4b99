package app.checkout

import android.content.DialogInterface

/**
 * A dialog's "No"/"Cancel" button (the profile's logout dialog, the payment screen's cancel
 * dialog): it only closes the dialog. type and target say which screen it serves.
 */
class DialogButtonListener(val type: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
