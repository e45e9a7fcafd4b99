/*
 * Requests menu data for a language and authorization through safeApiCall and stores the ApiResult
 * in menuResult.
 */
package app.viewmodel

import app.base.BaseRepository.Companion.safeApiCall
import app.repository.MenuDataRequest

suspend fun MenuViewModel.MenuDataCoroutine(language: String, authorization: String) {
    menuResult.value = safeApiCall(
        MenuDataRequest(menuRepository, language, authorization)
    )
}
