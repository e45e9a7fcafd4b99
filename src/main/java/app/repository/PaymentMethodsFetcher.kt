package app.repository

internal class PaymentMethodsFetcher(
    private val repository: PaymentsRepository,
    private val path: String
) {

    /**
     * buildHeaders() runs on every fetch, not once at construction.
     */
    suspend fun fetch() = repository.api.getPaymentMethods(path, repository.buildHeaders())

}
