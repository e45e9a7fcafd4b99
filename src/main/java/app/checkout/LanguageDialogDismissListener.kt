package app.checkout

import android.annotation.SuppressLint
import android.content.DialogInterface
import app.dashboard.adapters.LanguageAdapter

/**
 * When the language confirmation closes, the rows are bound again, so a radio button tapped but
 * not confirmed shows the saved language's state again.
 */
class LanguageDialogDismissListener(val adapter: LanguageAdapter) : DialogInterface.OnDismissListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onDismiss(dialog: DialogInterface?) {
        adapter.notifyDataSetChanged()
    }
}
