package app.melririo.android.network.models.defaultData

/**
 * menu_type "custompro" (or "custom_pro") uses custom_pro_menus; any other fetches default_menus from the API.
 */
data class Menu(
    val menu_type: String? = null,
    val default_menus: List<Int>? = null,
    val custom_pro_menus: List<CustomProMenus>? = null
)
