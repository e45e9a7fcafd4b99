// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ams.sidemenu.MenuItemAdapter
import ams.sidemenu.SideMenuListener
import ams.sidemenu.SideMenuView
import model.MenuItem

/**
 * The side menu: a title with a close button, the menu items (MenuItemAdapter), contact rows,
 * a settings row, an all-apps row, a login row and the version. Each row reports to the [SideMenuListener]:
 * close → onHomeClicked, item → onMenuItemSelected, email → onShareClicked, phone →
 * onRateClicked, share → onMenuClosed, settings → onHelpClicked, all apps (the admin's apps) →
 * onSettingsClicked, login → onMenuOpened.
 */
class AMSSideMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), SideMenuView {

    private var listener: SideMenuListener? = null
    private val close = row("Close") { listener?.onHomeClicked() }
    private val title = TextView(context).apply { textSize = 20f; setPadding(24, 24, 24, 24) }
    private val menuList = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    private val contactRows = LinearLayout(context).apply { orientation = VERTICAL }
    private val settingsRow = row("Settings") { listener?.onHelpClicked() }
    private val allAppsRow = row("All apps") { listener?.onSettingsClicked() }
    private val loginRow = row("Login") { listener?.onMenuOpened() }
    private val version = TextView(context).apply { setPadding(24, 24, 24, 24) }

    init {
        orientation = VERTICAL
        addView(close); addView(title); addView(menuList); addView(contactRows)
    }

    private fun row(text: String, onClick: () -> Unit) =
        TextView(context).apply { this.text = text; setPadding(24, 24, 24, 24); setOnClickListener { onClick() } }

    override fun setAMSSideMenuListener(amsSideMenuListener: SideMenuListener?) { listener = amsSideMenuListener }

    override fun setTitleName(titleName: String?) { title.text = titleName }

    override fun setVersion(version: String?) { this.version.text = version }

    /** Adds the fixed rows under the menu items. */
    fun setUpMenu() {
        if (settingsRow.parent == null) { addView(settingsRow); addView(allAppsRow); addView(loginRow); addView(version) }
    }

    fun setLoginVisible(visible: Boolean) { loginRow.visibility = if (visible) View.VISIBLE else View.GONE }

    /** Opened as a tab: there is nothing to close. */
    fun setFromBottom() { close.visibility = View.GONE }

    fun setMenuItems(items: List<MenuItem>) {
        menuList.adapter = MenuItemAdapter(items, context) { listener?.onMenuItemSelected(it) }
    }

    fun addEmailItem(title: String, iconUrl: String, isBlack: Boolean) =
        contactRows.addView(row(title) { listener?.onShareClicked() })

    fun addPhoneItem(title: String, iconUrl: String, isBlack: Boolean) =
        contactRows.addView(row(title) { listener?.onRateClicked() })

    fun addShareItem(title: String, iconUrl: String, isBlack: Boolean) =
        contactRows.addView(row(title) { listener?.onMenuClosed() })
}
