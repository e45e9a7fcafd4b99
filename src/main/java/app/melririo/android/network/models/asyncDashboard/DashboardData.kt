package app.melririo.android.network.models.asyncDashboard

/**
 * The home screen's sections, from the async dashboard endpoint.
 */
class DashboardData : ArrayList<DashboardDataItem>()
