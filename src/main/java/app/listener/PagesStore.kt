package app.listener

import app.melririo.android.network.models.pagesData.PagesData

/**
 * Keeps the pages a paged list has loaded.
 */
interface PagesStore {
    fun savePages(pages: PagesData)

    fun clear()
}
