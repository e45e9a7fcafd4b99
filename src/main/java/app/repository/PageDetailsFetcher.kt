/*
 * Packages one page-details request as a suspend function; each invoke builds fresh headers and an
 * insertion-ordered query map.
 */
package app.repository

import app.melririo.android.network.models.pageDetailResponse.PageDetailResponse

internal class PageDetailsFetcher(
    private val repository: DetailsRepository,
    private val path: String,
    private val pageId: String,
    private val pageTitle: String
) : suspend () -> PageDetailResponse {

    override suspend fun invoke() = repository.apiInterface.getPageDetails(path, repository.buildHeaders(), LinkedHashMap<String,String>().apply{
        put("include[]",pageId)
        put("page_id",pageId)
        // An empty pageTitle adds no page_title key, while include[] and page_id always carry
        // pageId.
        if (pageTitle.isNotEmpty()){
            put("page_title",pageTitle)
        }
    })

}
