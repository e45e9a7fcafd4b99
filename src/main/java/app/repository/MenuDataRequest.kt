/*
 * Fetches menu data; unlike ChangePasswordRequest, payload here is sent to menuData with the
 * endpoint, while headers are built without arguments.
 */
package app.repository

import app.melririo.android.network.models.customMenu.CustomMenu

class MenuDataRequest(
    private val repository: MenuRepository,
    private val endpoint: String,
    private val payload: String
) : suspend () -> CustomMenu {
    override suspend fun invoke(): CustomMenu {
        val headers = repository.buildHeaders()
        return repository.apiInterface.menuData(endpoint, headers, payload)
    }
}
