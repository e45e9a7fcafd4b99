// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import app.listeners.SettingListener
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The settings screen: a title bar and rows (notifications, app, site, chat, language, terms,
 * delete account). Taps on rows go to the [SettingListener].
 */
class AMSSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: SettingListener? = null
    private val titleBar = AMSTitleBar(context)
    private val notificationSwitch = Switch(context).apply { text = "Notifications"; isClickable = false }
    private val mergeAppName = TextView(context)

    var extraRowView: LinearLayout? = null
    var multiSiteRowView: LinearLayout? = null
    var multiSiteTextView: TextView? = null
    var supportChatRowView: LinearLayout? = null
    var languageRowView: LinearLayout? = null
    var languageTextView: TextView? = null
    var termsRowView: LinearLayout? = null
    var logoutRowView: LinearLayout? = null

    init {
        orientation = VERTICAL
        addView(titleBar)
        addView(notificationSwitch)
        addView(mergeAppName)
        extraRowView = row("App") { listener?.onNoAction() }.first
        row("Site") { listener?.openDetailsPage() }.let { multiSiteRowView = it.first; multiSiteTextView = it.second }
        supportChatRowView = row("Chat") { listener?.openSecondSubpage() }.first
        row("Language") { listener?.openFirstSubpage() }.let { languageRowView = it.first; languageTextView = it.second }
        termsRowView = row("Terms and conditions") { listener?.openTermsConditions() }.first
        logoutRowView = row("Delete account") { listener?.showDeleteDialog() }.first.apply { visibility = GONE }
        titleBar.onLeftClick = { listener?.onTitleBarButton(it) }
    }

    /** A row with a label and a value text; a tap calls [onClick]. */
    private fun row(label: String, onClick: () -> Unit): Pair<LinearLayout, TextView> {
        val value = TextView(context).apply { setPadding(24, 24, 24, 24) }
        val row = LinearLayout(context).apply {
            addView(TextView(context).apply { text = label; setPadding(24, 24, 24, 24) })
            addView(value)
            setOnClickListener { onClick() }
        }
        addView(row)
        return row to value
    }

    fun setSettingListener(listener: SettingListener?) { this.listener = listener }

    fun setTitleHeading(text: String) = titleBar.setTitleBarHeading(text)

    fun setLeftButton(button: AMSTitleBar.LeftButton) {
        titleBar.setLeftButton(button)
    }

    fun setNotificationSwitch(enabled: Boolean) { notificationSwitch.isChecked = enabled }

    fun setMergeAppName(name: String) { mergeAppName.text = name }
}
