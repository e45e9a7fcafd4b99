/*
 * Host callbacks for page views: title, loading, error and content states, and opening links,
 * pages, filters and categories.
 */
package app.menu

import app.catalog.list.PostItem
import com.appmysite.baselibrary.titlebar.AMSTitleBar

interface PageCallbacks {
    fun setTitle(title: String)
    fun setTitleBar(titleBar: AMSTitleBar.LeftButton)
    fun showError()
    fun showContent()
    fun hideLoading()
    fun showFilters(filters: PostItem)
    fun showPage(item: ListItem)
    fun openLink(url:String,title:String,isPage:Boolean)
    fun openCategory(category:PageItem)
}
