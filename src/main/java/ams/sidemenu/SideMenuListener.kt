/*
 * Receives side menu open and close events, item selections and five fixed action taps.
 */
package ams.sidemenu

import model.MenuItem

interface SideMenuListener {
    fun onMenuOpened()
    fun onMenuClosed()
    fun onMenuItemSelected(menuItem: MenuItem?)
    fun onHomeClicked()
    fun onSettingsClicked()
    fun onShareClicked()
    fun onRateClicked()
    fun onHelpClicked()
}
