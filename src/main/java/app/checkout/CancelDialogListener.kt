package app.checkout

import android.content.DialogInterface
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * "Yes" of the cancel-transaction dialog: leaves the payment screen the way its title-bar button
 * does.
 */
class CancelDialogListener(val fragment: PaymentsFragment, val button: AMSTitleBar.LeftButton) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.setTitleBarButton(button, fragment)
    }
}
