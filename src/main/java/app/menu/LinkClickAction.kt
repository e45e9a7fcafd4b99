/*
 * Returns a tap action that opens the link as a page; link and text must be non-null.
 */
package app.menu

import com.appmysite.baselibrary.custompages.AMSCustomPageView

import links.LinkItem


fun LinkClickAction(
    pageView: AMSCustomPageView,
    item: LinkItem
): Function0<Unit> { return {
    pageView.pageListener?.openLink(item.link!!, item.text!!, true)
} }
