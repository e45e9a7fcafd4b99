package app.listeners

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * What the title bar (AMSTitleBar.setTitleBarListener) calls back: its left and right buttons,
 * the text typed in its search field, a tap on its search icon and a tap on its title.
 */
interface TitleBarListener {
    fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton)

    fun onTitleBarRightClick(button: AMSTitleBar.RightButton)

    fun onTitleBarTextChanged(text: String)

    fun onTitleBarSearchClick()

    fun onTitleBarTitleClick()
}
