package exceptions

/**
 * A page could not be loaded because the request timed out or there is no connection.
 */
class NoInternetException : Exception()
