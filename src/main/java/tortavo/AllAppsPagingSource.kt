/*
 * Loads pages of app records for the Paging library. Each load builds a query from the page key
 * and the search text, runs FetchAppsRequest on the IO dispatcher, and maps each returned Data
 * entry into an AppModel. Page keys are 1-based integers, and every refresh restarts at page 1.
 * Some failure responses are also reported to statusListener. Every non-200 outcome and every
 * thrown exception ends as LoadResult.Error.
 */
package tortavo

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import myapps.AppModel
import app.repository.FetchAppsRequest
import app.repository.MyAppsRepository
import app.melririo.android.network.response.AllAppsResponse
import app.melririo.android.network.response.Data
import app.listener.AllAppsStatusListener

class AllAppsPagingSource(
    private val repository: MyAppsRepository,
    private val search: String,
    private val statusListener: AllAppsStatusListener
) : PagingSource<Int, AppModel>() {
    /**
     * Refresh always restarts from page 1 rather than from a page near the last viewed position,
     * so a refresh reloads the list from the top.
     */
    override fun getRefreshKey(state: PagingState<Int, AppModel>) =
        1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AppModel> {
        try {
            // A null key means the initial load, which starts at page 1. The limit of 20 set below
            // matches the size check that decides nextKey.
            val nextPage = params.key ?: 1
            val queryMap = HashMap<String, Any>()
            queryMap["page"] = nextPage
            queryMap["limit"] = 20
            queryMap["search_field"] = search
            queryMap["product"] = "woocommerce"

            val apiResponse = withContext(Dispatchers.IO) {
                FetchAppsRequest(
                    repository,
                    queryMap
                )()
            }

            // A body is accepted only when all three hold: the HTTP call succeeded, the body is an
            // AllAppsResponse, and the body's own code field is 200. A null data list is then
            // treated as empty.
            if (apiResponse.isSuccessful && apiResponse.body() is AllAppsResponse && (apiResponse.body() as AllAppsResponse).code == 200) {
                val allAppDataArray =
                    (apiResponse.body() as AllAppsResponse).data ?: emptyList<Data>()
                val allApps = ArrayList<AppModel>()
                val allStoreList = ArrayList<AppModel>()

                if (allAppDataArray.isNotEmpty()) {
                    for (storeData in allAppDataArray) {
                        val storeModel = AppModel()
                        storeModel.name = storeData.app_name
                        storeModel.id = storeData.id
                        storeModel.clientId = storeData.client_id
                        storeModel.clientSecret = storeData.client_secret
                        storeModel.image = storeData.image

                        // Numeric technology codes map to display labels, and any value outside 2
                        // to 5 becomes "Unspecified".
                        when (storeData.website_technology) {
                            2 -> storeModel.technology = "Web to App"
                            3 -> storeModel.technology = "Custom App"
                            4 -> storeModel.technology = "WordPress App"
                            5 -> storeModel.technology = "WooCommerce App"
                            else -> storeModel.technology = "Unspecified"
                        }

                        allStoreList.add(storeModel)
                    }
                }

                allApps.addAll(allStoreList)

                val prevKey = if (nextPage == 1) null else nextPage - 1
                // Only a full page of 20 yields a next key. Page 3 with 20 items gives keys 2 and
                // 4, while page 3 with 7 items gives 2 and null, which ends paging. A last page of
                // exactly 20 causes one more request, and that request comes back empty and stops.
                val nextKey = if (allAppDataArray.isNotEmpty() && allAppDataArray.size >= 20)
                    nextPage + 1
                else null

                return LoadResult.Page(
                    allApps,
                    prevKey,
                    nextKey
                )

            } else {
                // The listener is told only in two cases: an HTTP failure, or an HTTP success
                // whose body code is 401. Other body codes, and bodies that are not an
                // AllAppsResponse, reach the error below without any listener call.
                if (apiResponse.isSuccessful) {
                    if (apiResponse.body() is AllAppsResponse) {
                        if ((apiResponse.body() as AllAppsResponse).code == 401) {
                            statusListener.onFailure()
                        }
                    }
                } else {
                    statusListener.onFailure()
                }
            }
            return LoadResult.Error(Exception("Null Pointer"))
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }
}
