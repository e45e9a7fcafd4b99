/*
 * Builds the app's side menu from stored default data and routes its taps to fragments, intents
 * and activities. onViewCreated loads DefaultData from the AppDataStore singleton into the
 * defaultData field and sets up the AMSSideMenuView held in sideMenuView. It fills the menu either
 * from the enabled custom-pro entries in that data or, for other menu types, from a menu fetched
 * through MenuViewModel and observed on the view lifecycle. After items are set,
 * populateContactItems appends email, phone and share rows built from the customer information
 * settings. Most listener callbacks read the same defaultData, so they rely on onViewCreated
 * having assigned it first.
 */
package app.checkout

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import app.base.BaseFragment
import app.databinding.SideMenuBinding
import app.melririo.android.R
import app.melririo.android.network.models.customMenu.CustomMenu
import app.melririo.android.network.models.customMenu.CustomMenuItem
import app.melririo.android.network.models.defaultData.CustomProMenus
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.ui.activities.AuthActivity
import app.melririo.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.sidemenu.AMSSideMenuView
import ams.sidemenu.SideMenuListener
import app.viewmodel.MenuViewModel
import app.repository.MenuRepository
import app.util.ConfigUtils
import app.util.ServiceLocator
import androidx.viewbinding.ViewBindings
import app.data.AppDataStore
import app.data.ApiResult
import app.data.ApiService
import model.MenuItem
import java.util.ArrayList

/**
 * Registers itself as the side menu's listener in onViewCreated, so the view's taps and events
 * arrive in the overridden callbacks below.
 */
class SideMenuFragment : BaseFragment<MenuViewModel, SideMenuBinding, MenuRepository>(), SideMenuListener {

    /**
     * Null until onViewCreated takes it from the binding; later code dereferences it with !!, so
     * it must be set before populateContactItems or the menu callbacks run.
     */
    private var sideMenuView: AMSSideMenuView? = null
    /**
     * Assigned in onViewCreated; a callback that reads it before then throws, as any unset
     * lateinit property does.
     */
    private lateinit var defaultData: DefaultData

    companion object {

        /**
         * Converts API menu items to MenuItem recursively, so children become subItems at every
         * depth, and an empty children list ends the recursion with an empty ArrayList. Each item
         * is marked enabled with isStatus 1 and as not flaticon, and no icon name or post type is
         * copied.
         */
        fun toMenuItems(list: List<CustomMenuItem>) : ArrayList<MenuItem> {
            val menuItems = ArrayList<MenuItem>()
            for (item in list) {
                var menuItem = MenuItem()
                menuItem.title = item.title
                menuItem.isStatus = 1
                menuItem.type = item.type
                menuItem.webViewUrl = item.url
                menuItem.subItems = toMenuItems(item.children)
                menuItem.`object` = item.`object`
                menuItem.objectId = item.object_id
                menuItem.isFlaticon = false
                menuItems.add(menuItem)
            }
            return menuItems
        }

        /**
         * Puts the ConfigUtils prefix for the icon style in front of item_icon; for example type
         * "light" with icon "home" gives LIGHT_ICON_PREFIX followed by "home". Matching is exact
         * and case-sensitive, so any other or null type returns an empty string rather than a bare
         * icon name.
         */
        fun getIconPrefixedName(menus: CustomProMenus): String {
            when {
                menus.item_icon_type == "bold" -> return ConfigUtils.BOLD_ICON_PREFIX + menus.item_icon
                menus.item_icon_type == "regular" -> return ConfigUtils.REGULAR_ICON_PREFIX + menus.item_icon
                menus.item_icon_type == "light" -> return ConfigUtils.LIGHT_ICON_PREFIX + menus.item_icon
                menus.item_icon_type == "flaticon" -> return ConfigUtils.FLATICON_PREFIX + menus.item_icon
                else -> return ""
            }
        }
    }

    /**
     * Binds the layout by hand: id records which required child is being looked up, so when one is
     * absent the thrown exception names that view's resource. The side menu is checked first, then
     * the progress bar, and the root must be a ConstraintLayout for the cast to succeed.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SideMenuBinding {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)
        var id = R.id.ams_side_menu
        val amsSideMenu = ViewBindings.findChildViewById<AMSSideMenuView>(view, R.id.ams_side_menu)
        if (amsSideMenu != null) {
            id = R.id.progress_bar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
            if (progressBar != null) {
                return SideMenuBinding(view as ConstraintLayout, amsSideMenu, progressBar)
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun getViewModelClass(): Class<MenuViewModel> {
        return MenuViewModel::class.java
    }

    /**
     * Supplies the MenuRepository, built over the ApiService registered in ServiceLocator; the
     * cast throws if that registration holds another type.
     */
    override fun createViewModelFactory(): MenuRepository {

        return MenuRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Creates the shared store on first use, so getDefaultData below always has an
            // instance to call.
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            defaultData = AppDataStore.instance!!.getDefaultData(requireContext())
            sideMenuView = binding.sideMenu
            sideMenuView!!.setAMSSideMenuListener(this)
            sideMenuView!!.setVersion("Version 2.0.7")
            val args = arguments
            sideMenuView!!.setUpMenu()
            // Login is offered only when the module is not disabled and the store is authorized
            sideMenuView!!.setLoginVisible(
                defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.equals(1) != true &&
                        defaultData.store_authorization != 0
            )
            // The fromBottom flag is optional: it applies only when present and true, and a
            // failure while reading it is logged without stopping the rest of the setup.
            if (args != null) {
                try {
                    if (args.containsKey("fromBottom") && args.getBoolean("fromBottom")) {
                        sideMenuView!!.setFromBottom()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            // An empty app_name falls back to the theme's header name; if that is null the !!
            // throws, the outer catch logs it and no menu items are built.
            if (defaultData.app_name.isNotEmpty()) {
                if (sideMenuView != null) sideMenuView!!.setTitleName(defaultData.app_name)
            } else {
                if (sideMenuView != null) sideMenuView!!.setTitleName(defaultData.theme?.base_style?.header_app_name!!)
            }
            // Shared by both branches; in the fetch branch the observer clears and refills it on
            // each result.
            val menuList: MutableList<MenuItem> = ArrayList()
            val menu = defaultData.theme?.app_settings?.menu

            // Both spellings of the custom-pro type build items from the stored settings; any
            // other type, including a null menu, fetches the menu over the network instead.
            if (menu?.menu_type == "custompro" || menu?.menu_type == "custom_pro") {
                val customProMenus = menu!!.custom_pro_menus
                // When the custom-pro list is null or empty, no items are set and no contact rows
                // are added.
                if (customProMenus != null && customProMenus.isNotEmpty()) {
                    for (menus in customProMenus) {
                        // Entries whose status is not 1 are skipped, so every item added here has
                        // isStatus 1.
                        if (menus.status == 1) {
                            var menuItem = MenuItem()
                            menuItem.iconName = getIconPrefixedName(menus)
                            menuItem.title = menus.item_name
                            menuItem.isStatus = menus.status
                            menuItem.type = menus.item_type
                            menuItem.webViewUrl = menus.web_view_url
                            menuItem.`object` = menus.`object`
                            menuItem.individualSelectedItemId = menus.individual_selected_item_id
                            menuItem.slug = menus.slug
                            menuItem.restBase = menus.rest_base
                            menuItem.itemTitle = menus.item_title
                            menuItem.postType = menus.post_type
                            menuItem.isFlaticon = true
                            // Starts at true so an exception during the check still treats the
                            // color as present; a null color gives true, "" gives false and "#000"
                            // gives true.
                            var is_not_empty = true
                            try {
                                // Only an explicitly empty color counts as empty
                                is_not_empty =
                                    !(menus.item_icon_flaticon_color != null && menus.item_icon_flaticon_color == "")
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                is_not_empty = true
                            }
                            menuItem.is_not_empty = is_not_empty
                            menuList.add(menuItem)
                        }
                    }
                    // Custom-pro items are set once, with no network call and no progress bar
                    // shown.
                    sideMenuView!!.setMenuItems(menuList)
                    populateContactItems()
                }
            } else {
                // The progress bar stays visible until the first non-null result arrives, whatever
                // its outcome.
                binding.progressBar.visibility = View.VISIBLE

                val menuApiUrl = defaultData.api_version_info?.api_ams_wc_get_menu?.apiUrl!!
                // default_menus is turned into text with toString and its square brackets removed,
                // so a list printed as [12, 15] is sent as "12, 15"; a null endpoint, menu or
                // default_menus throws at the !! and is logged by the outer catch.
                var menus_name: String = menu?.default_menus?.toString()!!
                var menuUrl =
                    menus_name.replace("[", "")
                menuUrl = menuUrl.replace("]", "")
                viewModel.fetchMenuData(menuApiUrl, menuUrl)

                // Tied to viewLifecycleOwner so delivery stops once this view is destroyed; a null
                // result is ignored and leaves the progress bar showing.
                viewModel.menuResult.observe(viewLifecycleOwner) { result ->
                    result?.let {
                        binding.progressBar.visibility = View.GONE

                        when (it) {
                            is ApiResult.Success -> {
                                // Success values are cast to CustomMenu and iterated as a
                                // collection of menu items; top-level entries also take post_type,
                                // which toMenuItems does not copy for nested children.
                                val customMenu = it.value as CustomMenu

                                // Clearing first keeps a repeated emission from appending the same
                                // rows twice.
                                menuList.clear()
                                customMenu.forEach { item ->

                                    var itemFav = MenuItem().apply {
                                        title = item.title
                                        isStatus = 1
                                        type = item.type
                                        webViewUrl = item.url
                                        postType = item.post_type
                                        subItems = toMenuItems(item.children)
                                        `object` = item.`object`
                                        objectId = item.object_id
                                        isFlaticon = false
                                    }
                                    menuList.add(itemFav)

                                }
                                sideMenuView!!.setMenuItems(menuList)


                            }
                            else -> {}
                        }

                        // Runs for every non-null result, including failures that leave the menu
                        // items unset.
                        populateContactItems()

                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds contact rows only when customer information is enabled with value 1; each row also
     * needs its own enable flag at 1 and a non-empty value. Icon URLs are joined as
     * aws_url/user_id/app_id/icons/name and stay empty when the icon name is empty; the three icon
     * names use !!, so a null one throws before any row is added.
     */
    private fun populateContactItems() {
        val customerInformation = defaultData.theme?.app_settings?.customer_information
        if (customerInformation != null && customerInformation.enable_customer_information_bool != null && customerInformation.enable_customer_information_bool == 1) {
            var iconBaseUrl = defaultData.aws_url + '/' + defaultData.user_id + '/' + defaultData.app_id + '/' + "icons" + '/'
            var emailIconUrl = ""
            if (customerInformation.business_email_icon!!.length > 0) emailIconUrl = iconBaseUrl + customerInformation.business_email_icon
            var phoneIconUrl = ""
            if (customerInformation.business_phone_icon!!.length > 0) phoneIconUrl = iconBaseUrl + customerInformation.business_phone_icon
            var shareIconUrl = ""
            if (customerInformation.share_app_icon!!.length > 0) shareIconUrl = iconBaseUrl + customerInformation.share_app_icon
            if (customerInformation.enable_business_email_bool != null && customerInformation.enable_business_email_bool == 1) {
                var isEmailIconBlack = false
                // Counts as black only for exactly "black"; null, empty or any other color gives
                // false, and the same rule holds for the phone and share icons.
                if (!customerInformation.business_email_iconcolor.isNullOrEmpty()) isEmailIconBlack = customerInformation.business_email_iconcolor == "black"
                if (!customerInformation.business_email_value.isNullOrEmpty()) sideMenuView!!.addEmailItem(customerInformation.business_email_title!!, emailIconUrl, isEmailIconBlack)
            }
            if (customerInformation.enable_business_phone_bool != null && customerInformation.enable_business_phone_bool == 1) {
                var isPhoneIconBlack = false
                if (!customerInformation.business_phone_iconcolor.isNullOrEmpty()) isPhoneIconBlack = customerInformation.business_phone_iconcolor == "black"
                if (!customerInformation.business_phone_value.isNullOrEmpty()) sideMenuView!!.addPhoneItem(customerInformation.business_phone_title!!, phoneIconUrl, isPhoneIconBlack)
            }
            if (customerInformation.enable_share_app_bool != null && customerInformation.enable_share_app_bool == 1) {
                var isShareIconBlack = false
                if (!customerInformation.share_app_iconcolor.isNullOrEmpty()) isShareIconBlack = customerInformation.share_app_iconcolor == "black"
                if (!customerInformation.share_app_value.isNullOrEmpty()) sideMenuView!!.addShareItem(customerInformation.share_app_title!!, shareIconUrl, isShareIconBlack)
            }
        }
    }

    /**
     * Removes this fragment through the host; the cast requires HomeActivity, and any failure is
     * only logged.
     */
    override fun onHomeClicked() {
        try {
            (requireActivity() as HomeActivity).popFragment(this@SideMenuFragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds a CustomProMenus from the tapped item, filling missing strings with empty ones, and
     * lets HomeActivity choose the fragment; a null fragment means nothing is shown. The arguments
     * are positional, so their order must follow the CustomProMenus constructor.
     */
    override fun onMenuItemSelected(position: MenuItem?) {
        if (position == null) return
        val menu = CustomProMenus(
            position.isStatus,
            "",
            position.title,
            position.type ?: "",
            "",
            "",
            "",
            position.restBase ?: "",
            position.slug ?: "",
            position.postType,
            position.itemTitle ?: "",
            position.webViewUrl ?: "",
            position.individualSelectedItemId ?: "",
            "",
            "",
            "",
            position.`object` ?: "",
            position.objectId ?: "",
            position.objectType ?: "",
            position.isFlaticon,
        )
        try {
            val fragment = (requireActivity() as HomeActivity).createCustomMenuFragment(menu)
            if (fragment != null) {
                (requireActivity() as HomeActivity).showFragment(fragment, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a mail composer addressed to business_email_value through a mailto URI; when no app
     * handles ACTION_SENDTO the start throws, and the catch only logs it.
     */
    override fun onShareClicked() {
        try {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:" + defaultData.theme?.app_settings?.customer_information?.business_email_value)
            requireActivity().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the dialer with business_phone_value filled in; ACTION_DIAL leaves placing the call to
     * the user.
     */
    override fun onRateClicked() {
        val call = Uri.parse("tel:" + defaultData.theme?.app_settings?.customer_information?.business_phone_value)
        val surf = Intent(Intent.ACTION_DIAL, call)
        try {
            startActivity(surf)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Starts AuthActivity with FromStartUp set to false in its extras.
     */
    override fun onSettingsClicked() {
        val `in` = Intent(requireActivity(), AuthActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("FromStartUp", false)
        `in`.putExtras(bundle)
        startActivity(`in`)
    }



    /**
     * Shows SettingsFragment through the host, which must be a HomeActivity for the cast.
     */
    override fun onHelpClicked() {
        (requireActivity() as HomeActivity).showFragment(SettingsFragment(), true)
    }

    /**
     * Shows LoginFragment through the host, which must be a HomeActivity for the cast.
     */
    override fun onMenuOpened() {
        (requireActivity() as HomeActivity).showFragment(LoginFragment(), true)
    }

    /**
     * Opens the system share chooser with share_app_value as plain text; this callback has no
     * try/catch, so a failure here is not caught in this method.
     */
    override fun onMenuClosed() {
        ShareCompat.IntentBuilder(requireContext())
            .setType("text/plain")
            .setText(defaultData.theme?.app_settings?.customer_information?.share_app_value)
            .setChooserTitle("Share URL")
            .startChooser()
    }

}
