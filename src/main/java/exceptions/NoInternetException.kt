package exceptions

/**
<<<<<<< HEAD
 * A page could not be loaded because the request timed out or there is no connection.
=======
 * The paging error for a first page that failed because the device is offline.
>>>>>>> repo
 */
class NoInternetException : Exception()
