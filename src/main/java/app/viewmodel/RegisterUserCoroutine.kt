package app.viewmodel

import app.base.BaseRepository
import app.repository.RegisterUserCall2

suspend fun registerUserCoroutine(viewModel: AuthViewModel, name: String, email: String, password: String) {
    // Publishes to secondLoginResult, kept apart from loginResult observers.
    viewModel.secondLoginResult.value = BaseRepository.safeApiCall(RegisterUserCall2(viewModel.authRepository, name, email, password))
}
