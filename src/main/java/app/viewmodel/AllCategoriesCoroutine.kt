/*
 * Fetches product categories for a language and stores the wrapped result in categories.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.GetAllCategoriesCall

suspend fun ProductCategoryViewModel.allCategoriesCoroutine(language: String){
    categories.value = BaseRepository.safeApiCall(GetAllCategoriesCall(repository,language))
}
