/*
 * Setters for the side menu title, version text and event listener.
 */
package ams.sidemenu

interface SideMenuView {
    fun setTitleName(titleName: String?)
    fun setVersion(version: String?)
    fun setAMSSideMenuListener(amsSideMenuListener: SideMenuListener?)

}
