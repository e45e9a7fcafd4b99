/*
 * Lists the multisite stores held in the app's default data as MergeAppItem entries in an
 * AMSMergeAppView, and when one is picked, saves its client id, secret and app name to preferences
 * and starts MainActivity. The fragment is both the view's MergeAppController and the title bar's
 * listener, so selection and title bar clicks come back to it. The fromBottom and fromStart
 * arguments choose the title bar's left button and whether the title bar or the status text is
 * shown.
 */
package app.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.base.BaseFragment
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.MergeAppBinding
import app.mergeapp.MergeAppController
import app.mergeapp.model.MergeAppItem
import prefs.AppPrefs
import app.repository.SplashRepository
import app.melririo.android.R
import app.melririo.android.ui.activities.HomeActivity
import app.melririo.android.ui.activities.MainActivity
import app.listeners.TitleBarListener
import app.util.ServiceLocator
import androidx.viewbinding.ViewBindings
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.mergeapp.AMSMergeAppView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import java.util.Locale

class MultiSiteFragment : BaseFragment<SplashViewModel, MergeAppBinding, SplashRepository>(), MergeAppController, TitleBarListener {

    lateinit var amsmergeapp: AMSMergeAppView

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MergeAppBinding {
        // Same ordered lookup as the gallery binding: missingId moves forward before each find, so
        // the exception names the first missing child.
        val view = inflater.inflate(R.layout.fragment_multi_site, container, false)
        // Tracks the id of the first required child that is missing
        var missingId = R.id.ams_merge_app
        val amsMergeApp: AMSMergeAppView? = ViewBindings.findChildViewById(view, R.id.ams_merge_app)
        if (amsMergeApp != null) {
            missingId = R.id.title_bar
            val titleBar: AMSTitleBar? = ViewBindings.findChildViewById(view, R.id.title_bar)
            if (titleBar != null) {
                missingId = R.id.tv_heading
                val tvHeading: TextView? = ViewBindings.findChildViewById(view, R.id.tv_heading)
                if (tvHeading != null) {
                    return MergeAppBinding(view as FrameLayout, amsMergeApp, titleBar, tvHeading)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun createViewModelFactory(): SplashRepository {
        val service = ServiceLocator.get(ApiService::class.java) as ApiService
        return SplashRepository(service)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        amsmergeapp = binding.mergeAppView
        binding.titleBar.setTitleBarHeading("Site")
        binding.titleBar.setTitleBarListener(this)
        try {
            // fromBottom true picks MENU or NONE from HomeActivity's menu setting, false picks
            // BACK, and an absent key leaves the button unchanged. Failures, such as the
            // HomeActivity cast under another host, are swallowed.
            if (arguments != null) {
                if (requireArguments().containsKey("fromBottom")) {
                    if (arguments?.getBoolean("fromBottom") == true) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled())
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        else
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                    else {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                    }
                }
            }
        }catch (e: Exception){}

        try {
            if(arguments !=null) {
                // With fromStart true the status text replaces the title bar, false shows the
                // title bar, and an absent key changes neither.
                if(requireArguments().containsKey("fromStart")){
                    if(requireArguments().getBoolean("fromStart")){
                        binding.statusText.visibility = View.VISIBLE
                        binding.titleBar.visibility = View.GONE
                    }else{
                        binding.statusText.visibility = View.GONE
                        binding.titleBar.visibility = View.VISIBLE
                    }
                }
            }
        }catch (e: Exception){

        }

        amsmergeapp.setMergeAppListener(this)
        if (activity is MainActivity) {
            (activity as MainActivity).mImagesGroup.visibility = View.GONE
        }
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val defaultData = AppDataStore.instance!!.getDefaultData(requireContext())
        // With a null or empty store list the sites list is never built or handed to amsmergeapp.
        defaultData.multisite_connected_stores?.let {
            if(it.isNotEmpty()) {

                val sites = mutableListOf<MergeAppItem>()
                for (i in it.indices) {
                    val mergePage = MergeAppItem()

                    mergePage.clientId = it[i].client_id

                    val countryIso = it[i].country_iso

                    mergePage.clientSecret = it[i].client_secret
                    mergePage.countryName = it[i].country_name
                    mergePage.appName = it[i].app_name

                    val parent = it[i].is_parent

                    mergePage.showAppIcon = it[i].show_app_icon
                    mergePage.showAppName = it[i].show_app_name
                    mergePage.showCountryFlag = it[i].show_country_flag
                    mergePage.showCountryName = it[i].show_country_name
                    mergePage.showSiteUrl = it[i].show_site_url

                    // storeUrl is only set when the URL contains the lowercase substring http,
                    // since the match is case-sensitive; any other value leaves it unset.
                    if (it[i].store_url.isNotEmpty()) {
                        if (it[i].store_url.contains("http", false)) {
                            mergePage.storeUrl = it[i].store_url
                        }
                    }
                    // The country flag wins over the app icon when both are enabled. The flag URL
                    // is flag_url plus the lowercased ISO code plus .png, so a code of FR ends in
                    // fr.png; if neither show_country_flag nor show_app_icon is 1, imageUrl stays
                    // unset.
                    if (it[i].show_country_flag == 1) {
                        mergePage.imageUrl = StringBuilder().append(defaultData.aws_directory?.countriesFlagUrl?.flag_url)
                            .append(it[i].country_iso.lowercase(Locale.ROOT)).append(".png").toString()
                    } else if (it[i].show_app_icon == 1) {
                        // The icon URL joins aws_url, user_id and app_id with slashes, then
                        // appends the display directory and the icon file name with no separator
                        // between them.
                        val aws_directory = defaultData.aws_directory?.appIcon?.display
                        mergePage.imageUrl = StringBuilder().apply {
                            append(defaultData.aws_url)
                                .append('/')
                                .append(it[i].user_id)
                                .append('/')
                                .append(it[i].app_id)
                                .append('/')
                                .append(aws_directory)
                                .append(it[i].app_icon_image)
                        }.toString()
                    }
                    sites.add(mergePage)
                }
                // toList hands over a read-only copy of the built list.
                amsmergeapp.m(sites.toList())

            }
        }
    }

    override fun onDataReady() {

    }

    override fun onLoadingStarted() {
    }

    override fun onSiteSelected(item: MergeAppItem) {
        try {
            // A null clientId throws before anything is written, while a null clientSecret throws
            // after client_id is already saved; either way the exception is logged and
            // MainActivity is not started.
            AppPrefs.putString(requireContext(), "client_id", item.clientId!!)
            AppPrefs.putString(requireContext(), "client_secret", item.clientSecret!!)
            // The multiSite flag goes to the separate CMS_SHARED_PREFERENCES file, written
            // asynchronously by apply.
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("multiSite", true).apply()
            AppPrefs.putString(requireContext(), "MergeAppName", item.appName ?: "")
            AppPrefs.amsClientId = item.clientId!!
            AppPrefs.amsClientSecret = item.clientSecret!!
            startActivity(Intent(requireContext(), MainActivity::class.java))
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onTitleBarTextChanged(text: String) {

    }

    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) {
        // Left button clicks are passed to setTitleBarButton together with this fragment.
        setTitleBarButton(leftButton, this)
    }

    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) {
    }

    override fun onTitleBarSearchClick() {
    }

    override fun onTitleBarTitleClick() {
    }
}
