package app.melririo.android.network.models.variations

import app.melririo.android.network.models.asyncDashboard.Value

class VariationsData : ArrayList<Value>()
