/*
 * Requests user deletion and stores the wrapped response in userProfile; the fetcher takes reason
 * before password.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.UserDeleteFetcher

suspend fun SettingsViewModel.deleteUserCoroutine(token:String,password:String,reason:String){
    userProfile.value = BaseRepository.safeApiCall(UserDeleteFetcher(repository,token,reason,password))
}
