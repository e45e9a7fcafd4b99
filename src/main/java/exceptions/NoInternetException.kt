package exceptions

/**
 * The paging error for a first page that failed because the device is offline.
 */
class NoInternetException : Exception()
