package app.checkout

import android.content.DialogInterface

/** Dialog button listener that runs one of several actions on [target], chosen by [type]. */
class DialogButtonListener(val type: Int, val target: Any) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        when (type) {
            // cancel on the profile screen's logout confirmation
            0 -> (target as ProfileFragment).mDialog.dismiss()
        }
    }
}
