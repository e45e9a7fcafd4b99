package app.melririo.android.network.models.adminLogout

/**
 * The empty body of the logout answer.
 */
class EmptyClass
