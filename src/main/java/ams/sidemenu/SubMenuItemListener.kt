/*
 * Receives sub-menu selections and expand toggles; adapters pass null when collapsing.
 */
package ams.sidemenu

import model.MenuItem

interface SubMenuItemListener {

    fun onSubItemSelected(subMenuItem: MenuItem?)
    fun onSubItemToggled(subMenuItem: MenuItem?)
}
