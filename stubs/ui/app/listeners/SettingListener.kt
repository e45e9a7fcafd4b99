// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package app.listeners

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** What the settings screen's rows and title bar report. */
interface SettingListener {
    fun onTitleBarButton(button: AMSTitleBar.LeftButton?)
    fun onNoAction()
    fun openFirstSubpage()
    fun openSecondSubpage()
    fun openDetailsPage()
    fun openTermsConditions()
    fun showDeleteDialog()
}
