package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.databinding.SimpleWebViewBinding
import app.data.ApiService
import app.util.ServiceLocator
import app.repository.SplashRepository
import app.melririo.android.R
import app.melririo.android.ui.activities.HomeActivity
import logging.Logger2
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.webview.AMSSimpleWebView

/**
 * Simple WebView to load any given url on it
 */
class TermsWebViewFragment :
    BaseFragment<SplashViewModel, SimpleWebViewBinding, SplashRepository>() {
    private lateinit var amsSimpleWebview: AMSSimpleWebView

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SimpleWebViewBinding {
        val view = inflater.inflate(
            R.layout.fragment_simple_web_view,
            container,
            false
        )
        // The layout has one required view; if it is absent, the resource name is reported instead
        // of failing later on a null binding field.
        val simpleWebview: AMSSimpleWebView? = ViewBindings.findChildViewById(view, R.id.simple_webview)
        if (simpleWebview == null) {
            val resourceName = view.resources.getResourceName(R.id.simple_webview)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        return SimpleWebViewBinding(view as FrameLayout, simpleWebview)
    }

    override fun createViewModelFactory(): SplashRepository {
        return SplashRepository(
            ServiceLocator.get(ApiService::class.java) as ApiService
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same back handling as the filter screen: active only while this fragment is started, and
        // errors are printed rather than thrown.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).popFragment(this@TermsWebViewFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            Logger2.log("WebviewMain", "ActivityCreated")
            val bundle: Bundle? = arguments
            amsSimpleWebview = binding.simpleWebView
            amsSimpleWebview.setTitleHeading("Terms & Conditions")

            try {
                // With no arguments the !! throws here, and the inner catch prints it, so the page
                // heading shows but nothing loads.
                var url = bundle!!.getString("url")

                if (!url.isNullOrEmpty() && !URLUtil.isNetworkUrl(url)) {
                    url = "http://$url"
                }

                amsSimpleWebview.apply {
                    // An empty or missing URL skips loading.
                    if (!url.isNullOrEmpty()) {
                        loadUrl(url)
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
