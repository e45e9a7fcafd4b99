/*
 * Hosts a web view for the checkout screen and sets it up from saved app settings and login
 * cookies. onViewCreated builds a WebViewConfig in setUpWebView, applies flags passed in the
 * fragment arguments, then loads either the given URL or a link fetched through the view model.
 * The web view reports events through the WebViewCallbacks methods, and the fragment passes them
 * on to HomeActivity, to nested fragments or to the activity result path. Lifecycle overrides
 * pause and resume the browser, add and remove a scroll listener, and send back presses to the web
 * history first. webView is lateinit and is set only in setUpWebView, so the lifecycle code after
 * onViewCreated relies on that call having succeeded.
 */
package app.checkout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.databinding.WebViewBinding
import app.repository.WebviewRepository
import app.melririo.android.R
import app.melririo.android.network.models.authCookies.AuthCookiesData
import app.melririo.android.network.models.customApi.webview.CustomApiWebview
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.ui.activities.HomeActivity
import app.viewmodel.CustomApiWebViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.webview.AMSBrowser
import com.appmysite.baselibrary.webview.AMSWebView
import com.google.gson.Gson
import logging.Logger2
import config.WebViewConfig
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.util.ServiceLocator
import app.utils.ViewUtils
import web.WebViewCallbacks
import web.WebViewScrollListener
import widget.ImageLoader

/**
 * The base class takes the view model type, the binding and the repository, which it gets from
 * getViewModelClass, inflateBinding and createViewModelFactory.
 */
class WebViewFragment : BaseFragment<CustomApiWebViewModel, WebViewBinding, WebviewRepository>(), WebViewCallbacks {

    var defaultData: DefaultData? = null
    var authCookies: AuthCookiesData? = null
    lateinit var webView: AMSWebView
    /**
     * Lets outside callers check the lateinit web view first, because reading it before
     * setUpWebView throws UninitializedPropertyAccessException.
     */
    fun isAmsWebViewInitialized() = ::webView.isInitialized
    /**
     * Read from the "is_nested_webview" argument, and only when true do openNestedWebView and
     * changeContentHeight act.
     */
    var isNestedWebView = false
    /**
     * The back handler reads this: BACK pops this fragment once the web history is used up, and
     * any other value finishes the whole activity.
     */
    var leftButton: AMSTitleBar.LeftButton = AMSTitleBar.LeftButton.BACK

    companion object {
        @JvmField
        val defaultValue = 0
    }

    override fun getViewModelClass(): Class<CustomApiWebViewModel> = CustomApiWebViewModel::class.java
    override fun createViewModelFactory(): WebviewRepository {
        // The cast throws ClassCastException if the service locator returns an object that is not
        // an ApiService.
        val apiService: ApiService = ServiceLocator.get(ApiService::class.java) as ApiService
        return WebviewRepository(apiService)

    }
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): WebViewBinding {
        // The view is inflated and looked up by hand rather than with a generated bind call, so a
        // layout without custom_webview fails right away with the resource name in the message.
        val view = inflater.inflate(R.layout.fragment_custom_web, parent, false)
        val customWebview = ViewBindings.findChildViewById<View>(view, R.id.custom_webview) as AMSWebView?
        if (customWebview == null) {
            val resourceName = view.resources.getResourceName(R.id.custom_webview)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val layout = view as FrameLayout
        // The same root FrameLayout fills two of the binding's slots, and the AMSWebView fills the
        // third.
        return WebViewBinding(layout, customWebview, layout)
    }

    override fun openNestedWebView(url: String) {
        if (isNestedWebView) {
            // The child fragment gets only the "url" argument, so its own isNestedWebView stays
            // false and it loads that URL as a normal page.
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString("url", url)
            fragment.arguments = args
            showFragment(fragment)
        }
    }

    override fun changeContentHeight(height: Int) {
        if (isNestedWebView) {
            // Heights are in pixels, so a report of 800 makes both the progress container and the
            // web view MATCH_PARENT wide and 800 px tall, replacing their earlier layout params.
            Logger2.log(WebViewFragment::class.java.name, "inside change content height $height")
            binding.progressContainer.minimumHeight = height
            binding.webView.minimumHeight = height
            binding.progressContainer.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height)
            binding.webView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height)
        }
    }

    override fun ensureHomeActivity() {
        // The cast throws ClassCastException when the host activity is not a HomeActivity.
        val activity = requireActivity() as HomeActivity
    }

    override fun launchIntent(intent: Intent) {
        // Request code 32 is never checked in onActivityResult, which treats every result as a
        // file-chooser pick.
        startActivityForResult(intent, 32)
    }

    override fun onWebViewReady() {
    }

    override fun onTitleBarButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarButton(button, this)
    }

    override fun onNavigateBack() {
        if (isAdded) (requireActivity() as HomeActivity).hideBottomBar()
    }

    override fun onLoadingFinished() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The !! throws before the try block if the browser is null, so that failure is not caught
        // here.
        val amsBrowser = webView.browser!!
        try {
            Logger2.log("Base Library","Inside Activity Results------------")
            var results: Array<Uri?>? = null
            // A result other than RESULT_OK leaves results null, so the page gets null instead of
            // a list of files.
            if (resultCode == Activity.RESULT_OK) {
                results = extractUris(data, amsBrowser)
            }
            // A cancelled pick still has to reach the callback, with no files
            @Suppress("UNCHECKED_CAST")
            amsBrowser.filePathCallback!!.onReceiveValue(results as Array<Uri>?)
            // Clearing the callback after one delivery leaves room for the browser to store a new
            // one on the next file-chooser request.
            amsBrowser.filePathCallback = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // A data string, when present, replaces the clip data items
    private fun extractUris(data: Intent?, amsBrowser: AMSBrowser): Array<Uri?>? {
        var results: Array<Uri?>? = null
        try {
            // A null intent is treated as a camera capture, and the stored camera photo path is
            // returned as the only URI.
            if (data == null) {
                val uri = Uri.parse(amsBrowser.cameraPhotoPath.toString())
                return arrayOf<Uri?>(uri)
            }
            val dataString = data.dataString
            val clipData = data.clipData
            Logger2.log("Base Library", "--------Data String --- " + data.dataString)
            Logger2.log("Base Library", "--------clipData String --- " + data.clipData)
            // Each clip item fills its own slot, so picking three files gives a three-element
            // array.
            if (clipData != null) {
                val uris = arrayOfNulls<Uri>(clipData.itemCount)
                results = uris
                for (i in 0 until clipData.itemCount) {
                    uris[i] = clipData.getItemAt(i).uri
                }
            }
            if (dataString != null) {
                results = arrayOf<Uri?>(Uri.parse(dataString))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If neither clip data nor a data string is present the result is null, and if parsing
        // throws, whatever was built so far is returned.
        return results
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with the fragment as lifecycle owner keeps this callback active only while
        // the fragment is started, and it consumes every back press it sees.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val amsBrowser = webView.browser!!
                    // Back presses step through the page history first, and navigation leaves the
                    // web view only when there is nothing left to go back to.
                    if (amsBrowser.canGoBack()) {
                        webView.browser!!.goBack()
                    } else {
                        try {
                            if (leftButton == AMSTitleBar.LeftButton.BACK) {
                                (requireActivity() as HomeActivity).popFragment(this@WebViewFragment)
                            } else {
                                requireActivity().finish()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger2.log("Base Library", "OnHidden")
        // Hiding pauses the browser and showing resumes it, each time once by a direct call and
        // once by a reflective call to the matching WebView method, where an exception is only
        // logged.
        if (hidden) {
            val wv = webView.browser!!
            wv.onPause()
            try {
                val method = Class.forName("android.webkit.WebView").getMethod("onPause")
                method.invoke(webView.browser!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val wv = webView.browser!!
            wv.onResume()
            try {
                val method = Class.forName("android.webkit.WebView").getMethod("onResume")
                method.invoke(webView.browser!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is stored in webView.scrollChangedListener so that onStop can remove the
        // same instance.
        if (webView.scrollTrackingEnabled) {
            webView.browser?.viewTreeObserver!!.addOnScrollChangedListener(
                WebViewScrollListener(webView).also { webView.scrollChangedListener = it })
        } else {
            webView.startWithoutScrollListener()
        }
    }

    override fun onStop() {
        super.onStop()
        // The !! throws if contentView is null when the fragment stops.
        webView.contentView?.viewTreeObserver!!.removeOnScrollChangedListener(webView.scrollChangedListener)
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The data store singleton is created on first use, before the default data is read.
        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
        val data = AppDataStore.getDefaultData(requireContext())
        // defaultData has to be set before setUpWebView, which reads theme settings from it.
        defaultData = data
        val args = arguments
        val webViewSettings = setUpWebView()
        // A null config means setup threw, so nothing is loaded.
        if (webViewSettings == null) return

        var disableHomeHeader = false
        try {
            // A missing bundle or missing key gives false, and a nested instance keeps links from
            // loading on the same screen.
            isNestedWebView = args?.getBoolean("is_nested_webview") ?: false
            if (isNestedWebView) webView.setShouldLoadUrlOnSameScreen(false)

            disableHomeHeader = args?.getBoolean("disable_home_header") ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            if (disableHomeHeader) {
                // Turning off the home header also sets leftButton to NONE, so a back press at the
                // start of the history finishes the activity instead of popping the fragment.
                webViewSettings.showAppHeader = "0"
                leftButton = AMSTitleBar.LeftButton.NONE
                webView.setLeftButton(leftButton)
                webView.setStatusHeight(0f)
            }

            defaultData?.theme?.app_settings?.web_view_settings?.let { settings ->
                val nativeLoaderTruthy = settings.show_native_loader?.let { it.toInt() == 1 }
                nativeLoaderTruthy?.let { webViewSettings.showNativeLoader = it }
            }

            val ptrTruthy = defaultData?.theme?.app_settings?.web_view_settings?.enable_pull_to_refresh?.let { it == 1 }
            // This replaces the true set in setUpWebView: only a value of 1 turns pull-to-refresh
            // on, and a missing or other value turns it off.
            webViewSettings.enablePullToRefresh = ptrTruthy ?: false
            webView.setConfig(webViewSettings)

            try {
                val fromBottom = args?.getBoolean("fromBottom")
                // Bundle.getBoolean returns false for a missing key, so this only throws when
                // there are no arguments, and that case is caught next to it.
                if (fromBottom!!) {
                    val homeActivity = requireActivity() as HomeActivity
                    if (homeActivity.isMenuEnabled()) {
                        leftButton = AMSTitleBar.LeftButton.MENU
                        webView.setLeftButton(leftButton)
                    } else {
                        leftButton = AMSTitleBar.LeftButton.NONE
                        webView.setLeftButton(leftButton)
                    }
                }
            } catch (e: Exception) { e.printStackTrace() }

            val url = args?.getString("url")
            val myUrl = if (!URLUtil.isNetworkUrl(url)) "http://$url" else url

            // In custom-API mode the page URL is not loaded, and the link comes later from the
            // view model through loadCustomApiUrl.
            if (args?.getBoolean("custom_api", false) ?: false) {
                val apiBase = args?.getString("rest_base") ?: ""
                val id = args?.getString("id") ?: ""
                loadCustomApiUrl(apiBase, id)
            } else {
                webView.loadUrl(myUrl!!)
            }

            if (defaultData?.theme?.app_monetization?.android?.web_view_toggle?.toInt() == 1) {
                val ads = defaultData!!.theme?.app_monetization?.android?.web_view_ads?.get(0)
                if (ads != null) {
                    webView.topAdView; webView.bottomAdView
                    requireContext(); ads.ad_unit_id; ads.ad_position
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun setUpWebView(): WebViewConfig? {
        try {
            webView = binding.webView
            webView.listener = this

            // The login flag and the saved cookie JSON both come from the same private preferences
            // file.
            val isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)
            if (isLoggedIn) {
                if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                val json = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("auth_cookies", "").toString()
                // An empty stored string makes Gson return null, and then the cookie name and
                // value fall back to empty strings.
                authCookies = Gson().fromJson(json, AuthCookiesData::class.java)
                Logger2.log(WebViewFragment::class.java.name, "cookies = ${authCookies != null}")
                webView.setWordPress(true)
                webView.setCookieName(authCookies?.cookie_hash ?: "")
                webView.setCookieValue(authCookies?.wordpress_logged_in_ ?: "")
            } else {
                webView.setCookieName("")
            }
            webView.setLeftButton(AMSTitleBar.LeftButton.BACK)

            val webViewConfig = WebViewConfig()
            val webViewSettings = defaultData?.theme?.app_settings?.web_view_settings
            // With no default data a bare config with its own defaults is returned, and
            // onViewCreated still applies its overrides on top.
            if (defaultData == null) return webViewConfig

            try { webViewConfig.showAppHeader = webViewSettings?.show_app_header_bool?.toString() } catch (e: Exception) { webViewConfig.showAppHeader = "0" }
            // Unlike the header line above, these use toString on a value that may be null, so
            // missing settings become the string "null" rather than null.
            try { webViewConfig.showWebViewHeader = webViewSettings?.show_web_view_header_bool.toString() } catch (e: Exception) { webViewConfig.showWebViewHeader = "0" }
            try { webViewConfig.showWebViewFooter = webViewSettings?.show_web_view_footer_bool.toString() } catch (e: Exception) { webViewConfig.showWebViewFooter = "0" }
            try { webViewConfig.showWebViewSidebar = webViewSettings?.show_web_view_sidebar_bool.toString() } catch (e: Exception) { webViewConfig.showWebViewSidebar = "0" }
            try { webViewConfig.hideHtmlElementByClass = webViewSettings?.hide_html_element_by_class.toString() } catch (e: Exception) { webViewConfig.hideHtmlElementByClass = "" }
            try { webViewConfig.hideHtmlElementById = webViewSettings?.hide_html_element_by_id.toString() } catch (e: Exception) { webViewConfig.hideHtmlElementById = "" }

            webViewConfig.showDomain = webViewSettings?.show_domain.toString()
            webViewConfig.showBackAndForthArrows = webViewSettings?.show_back_and_forth_arrows.toString()
            webViewConfig.showOptionsShortcut = webViewSettings?.show_options_shortcut.toString()
            webViewConfig.enablePinchToZoom = webViewSettings?.enable_pinch_to_zoom_bool.toString()
            webViewConfig.enablePullToRefresh = true
            webViewConfig.rememberCookies = webViewSettings?.remember_cookies_bool.toString()

            webViewSettings?.show_website_title?.toInt()
            webViewConfig.showCustomTitle = webViewSettings?.show_custom_title == 1
            webViewConfig.customTitle = webViewSettings?.custom_title ?: ""

            val duration = webViewSettings?.native_loader_duration ?: "0"
            // A duration that is not a number is logged and the config keeps its default.
            try { webViewConfig.nativeLoaderDuration = duration.toInt() } catch (e: Exception) { e.printStackTrace() }

            val alignment = webViewSettings?.title_alignment ?: "left"
            // Only the exact value "center" gives centered alignment, and any other value or a
            // missing one gives START.
            webViewConfig.titleAlignment = if (alignment == "center") ImageLoader.Alignment.CENTER else ImageLoader.Alignment.START

            webViewSettings?.background_color?.app_data?.let { webViewConfig.backgroundColor = ViewUtils.toColorSet(it) }
            webViewSettings?.border_color?.app_data?.let { webViewConfig.borderColor = ViewUtils.toColorSet(it) }
            webViewSettings?.icon_color?.app_data?.let { webViewConfig.iconColor = ViewUtils.toColorSet(it) }
            webViewSettings?.text_color?.app_data?.let { webViewConfig.textColor = ViewUtils.toColorSet(it) }

            // Set only after every field above has been filled. Any exception thrown in this
            // method returns null, and onViewCreated then stops.
            webViewConfig.configured = true

            defaultData?.theme?.app_settings?.android_permissions?.let {
                webViewConfig.enableCameraPermission = it.is_enable_camera_permission == 1
                webViewConfig.enableContactsPermission = it.is_enable_contacts_permission == 1
            }
            defaultData?.theme?.app_settings?.general_settings?.append_app_code_version_in_user_agent?.let { appendVersion ->
                if (appendVersion.toInt() == 1) webViewConfig.apiCodeVersion = "APICodeVersion/2.0.7"
            }

            return webViewConfig
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    override fun onMenuClick() {
        (requireActivity() as HomeActivity).updateBottomBarVisibility()
    }

    fun loadCustomApiUrl(apiBase: String, id: String) {
        // With apiBase "posts" and id "42" the URL is the custom-posts apiUrl followed by
        // "/posts/42". With both empty it is the bare apiUrl, and a null apiUrl throws.
        val base = if (apiBase.isNotEmpty()) "/$apiBase" else ""
        val idStr = if (id.isNotEmpty()) "/$id" else ""
        val url = defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + base + idStr
        viewModel.loadCustomApiData(url)
        // The observer is tied to the view lifecycle, so it stops getting values after the view is
        // destroyed.
        viewModel.customApiResult.observe(viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(value: Any?) {
                val result = value as ApiResult<*>?
                if (result != null && result is ApiResult.Success) {
                    val link = (result.value as CustomApiWebview).link
                    binding.webView.loadUrl(link!!)
                }
            }

        })
    }

    fun handleGeolocationPermission(
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        val amsWebView = binding.webView
        val browser = amsWebView.browser!!
        Logger2.log("Base Library", "Geo Permission Called")
        // Only the first grant result is checked, so an empty array, as from a cancelled request,
        // counts as denied.
        if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger2.log("Base Library", "Geo Permission granted")
            val cb = browser.geolocationCallback
            // The origin and callback were saved on the browser when the page asked for location,
            // and a null callback means there is no pending request, so nothing is called.
            cb?.invoke(browser.geolocationOrigin, true, false)
        } else {
            Logger2.log("Base Library", "Geo Permission Denied")
            val cb = browser.geolocationCallback
            cb?.invoke(browser.geolocationOrigin, false, false)
        }
    }


}
