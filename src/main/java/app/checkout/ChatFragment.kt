/*
 * Hosts a chat screen that reads the stored theme's customer support modules, turns them into a
 * chat configuration and loads that into a chat view from the layout. The layout is bound through
 * inflateBinding. onViewCreated then wires the title bar and calls setupChat, which fills the
 * shared ChatConfig.Defaults, builds a ChatConfig from it and loads the chat. Any failure there
 * hides the chat and shows the placeholder image through setChatVisible. Files picked inside the
 * web chat go out through launchIntentForResult and come back through onActivityResult to the web
 * view's waiting callback. Back presses, and onResume for two chat types, remove the fragment
 * through HomeActivity.
 */
package app.checkout

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.databinding.ChatViewBinding
import app.repository.SplashRepository
import app.melririo.android.R
import app.melririo.android.network.models.defaultData.CustomerSupportModules
import app.melririo.android.network.models.defaultData.ModuleData
import app.melririo.android.ui.activities.HomeActivity
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.chatlibrary.AMSChatViewImpl
import com.appmysite.chatlibrary.AMSChatWebView
import app.util.ServiceLocator
import app.util.AppUtils
import app.data.ApiService
import app.data.AppDataStore
import app.listeners.TitleBarListener
import chat.ChatConfig
import chat.ChatEventsListener
import chat.ChatType
import logging.Logger2

class ChatFragment : BaseFragment<SplashViewModel, ChatViewBinding, SplashRepository>(),View.OnKeyListener , ChatEventsListener, TitleBarListener {

    //////////variables
    var chatView: AMSChatViewImpl? = null
    /**
     * Filled by setupChat from the theme's subscription add-ons and kept on the fragment after
     * setup.
     */
    var supportModules: CustomerSupportModules? = null
    /**
     * Stays WEBVIEW when no active module matches; onResume reads it to decide whether the
     * fragment removes itself.
     */
    var chatType: ChatType = ChatType.WEBVIEW

    override fun getViewModelClass(): Class<SplashViewModel> {

        return SplashViewModel::class.java
    }

    override fun createViewModelFactory(): SplashRepository {
        val apiService = ServiceLocator.get(ApiService::class.java) as ApiService

        return SplashRepository(
            apiService
        )
    }


    ////////////////////////////////////on key called in webkview
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves the key event unconsumed, so other handlers still receive it.
        Logger2.log("KEYWEBVIEW", "onKey keyCode=$keyCode")
        return false
    }

    /////////////////////////////////inflate layout
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ChatViewBinding {
        val view= inflater.inflate(R.layout.fragment_custom_chat, container, false)
        // id of the view looked up last, reported when it is missing
        var missingId : Int =  R.id.chatwebview
        // Views are looked up in the order chat view, placeholder image, title bar; missingId is
        // moved on before each lookup, so the thrown message names the first view not found.
        val chatView =  ViewBindings.findChildViewById<View>(view, R.id.chatwebview) as AMSChatViewImpl?
        if (chatView != null){
            missingId =  R.id.img_no_blog
            val avatarImage =  ViewBindings.findChildViewById<View>(view, R.id.img_no_blog) as ImageView?
            if (avatarImage != null){
                missingId =  R.id.title_bar_chat
                val titleBar =  ViewBindings.findChildViewById<View>(view, R.id.title_bar_chat) as AMSTitleBar?
                if (titleBar != null){

            // The layout root must be a FrameLayout, otherwise this cast throws
            // ClassCastException.
            return ChatViewBinding(
                view as FrameLayout,
                chatView,
                avatarImage,
                titleBar
            )
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        val err =  view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $err")


    }

    ///////////////////////////////////on viewCreated
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cached on the fragment so setupChat and onActivityResult can reach the chat view
        // directly.
        chatView = (binding as ChatViewBinding).chatView
        try {
            Logger2.log("ChatWebView", "OnViewCreate")
            (binding as ChatViewBinding).titleBar.setTitleBarHeading("Chat")
            (binding as ChatViewBinding).titleBar.setTitleBarListener(this)
            // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens,
            // keeping the focused chat input in view.
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            // Chat setup failures are caught here, apart from title bar failures; either catch
            // ends with the chat hidden and the placeholder shown.
            try {
                setupChat()
            } catch (e: Exception) {
                e.printStackTrace()
                setChatVisible(false)
            }
        } catch (e: Exception) {

            e.printStackTrace()
            setChatVisible(false)

        }
    }

    ///////////////////////////Activity result
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Logger2.log(ChatFragment::class.java.getName(), "Inside the Activity Chat ----------------")
        // This runs before the try, so a result that arrives with no chat view or no chat web view
        // throws instead of being caught.
        val chatViewImpl = chatView!!
        Log.i("ChatLibrary", "Inside Activity result Impl")
        val chatWebView: AMSChatWebView = chatViewImpl.chatWebView!!
        try {
            Log.i("ChatLibrary", "Inside Activity result in web view")
            // hand the picked file, or else the captured image, to the web view's file chooser
            val results: Array<Uri>? = if (intent != null && intent.data != null) {
                val dataString = intent.data!!.toString()
                arrayOf(Uri.parse(dataString))
            } else {
                val capturedImageUri = chatWebView.capturedImageUri
                if (capturedImageUri != null) {
                    arrayOf(Uri.parse(capturedImageUri.toString()))
                } else {
                    null
                }
            }
            // Passing null tells the web view that the chooser was cancelled. The callback is
            // cleared afterwards because a web view file chooser callback may be answered only
            // once.
            chatWebView.filePathCallback!!.onReceiveValue(results)
            chatWebView.filePathCallback = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun launchIntentForResult(intent: Intent) {
        // Request code 32 is fixed; the result comes back through onActivityResult above.
        startActivityForResult(intent, 32)
    }


    //////////////////////when chat menu is clicked
    override fun onTitleBarRightClick(menuId: AMSTitleBar.RightButton) {}

    override fun onTitleBarTextChanged(text: String) {}

    override fun onTitleBarSearchClick() {}

    override fun onTitleBarTitleClick() {}

    ////////////////////////////when back button from chaat clicked
    override fun onTitleBarLeftClick(menuId: AMSTitleBar.LeftButton) {
        // Left title bar clicks are handed to the base class helper together with this fragment.
        setTitleBarButton(menuId,  this)
    }
    ////////////////////////create chat with custom settings in config
    fun setupChat() {
        try {
            // The chat is shown before loading; the catch below hides it again on any exception.
            setChatVisible(true)
            var appID: String? = null
            var apiKey: String? = null
            var licenceID: String? = null
            var accountKey: String? = null
            var scriptUrl: String? = null
            // The store instance is created on demand before the static AppDataStore reads below.
            if (AppDataStore.instance== null)
                AppDataStore.instance=AppDataStore()
            val themeData =
                AppDataStore.getDefaultData(

                    requireContext()
                )
                    .theme
            supportModules = themeData?.subscription_add_ons?.customer_support_modules
            if (supportModules != null && supportModules!!.data != null && supportModules!!.data!!.isNotEmpty()) {
                val modules = supportModules!!.data!!
                val size = modules.size
                var status: Int?
                for (i in 0 until size) {
                    status = modules.get(i).module_status
                    if (status == 1) {
                        val module = modules.get(i).module
                        // Modules without a name or without module data are skipped even when
                        // active.
                        if (module.isNullOrEmpty() || modules.get(i).module_data == null) continue
                        val moduleData: ModuleData? =
                            modules.get(i).module_data
                        if (module == "custom_script") {
                            chatType = ChatType.CUSTOM_SCRIPT
                            scriptUrl = moduleData?.module_script.toString()
                        } else if (module == "tawkto" || module == "custom_url") {
                            chatType = ChatType.WEBVIEW
                            scriptUrl = moduleData?.module_url.toString()
                        } else if (module == "livechat") {
                            chatType = ChatType.LIVE_CHAT
                            licenceID = moduleData?.module_licence_id
                        } else if (module == "zendesk") {
                            accountKey =moduleData?.module_account_key

                            chatType = ChatType.ZENDESK_CHAT

                        } else if (module == "intercom") {
                            appID = "YOUR_INTERCOM_APP_ID"
                            apiKey = "YOUR_INTERCOM_API_KEY"
                            chatType = ChatType.INTERCOM_CHAT
                        }
                    }
                }
            }
            // ChatConfig.Defaults is shared static state. It is written here and read back at once
            // into the new ChatConfig, and it keeps these values after the fragment is gone.
            ChatConfig.Defaults.chatType = chatType
            ChatConfig.Defaults.appId = appID
            ChatConfig.Defaults.apiKey = apiKey
            ChatConfig.Defaults.licenceId = licenceID
            ChatConfig.Defaults.accountKey = accountKey

            // The same value is stored as both url and script, so whichever chat type is chosen
            // finds it in its own field.
            ChatConfig.Defaults.url = scriptUrl
            ChatConfig.Defaults.script = scriptUrl
            if (AppDataStore.instance== null)
                AppDataStore.instance=AppDataStore()
            val context = requireContext()
            if (!AppDataStore.getUserProfile(context)?.email.isNullOrEmpty()) {
                if (AppDataStore.instance== null)
                    AppDataStore.instance=AppDataStore()

                AppDataStore.getUserProfile(context)?.email
            }


            val config = ChatConfig(
                ChatConfig.Defaults.chatType, ChatConfig.Defaults.script,
                ChatConfig.Defaults.url, ChatConfig.Defaults.licenceId,
                ChatConfig.Defaults.accountKey, ChatConfig.Defaults.appId,
                ChatConfig.Defaults.apiKey
            )
            // The config and the listener are set before loadChat, which receives both the context
            // and the hosting activity.
            chatView!!.setChatConfig(config)
            chatView!!.setChatEventsListener(this)
            val fragmentActivity = requireActivity()
            chatView!!.loadChat(context, fragmentActivity)
        } catch (e: Exception) {
            AppUtils.showToast(this, "Please try again later")
            setChatVisible(false)
            e.printStackTrace()
        }
    }


    //////////////////show hide chat layout helper method
    fun setChatVisible(visible: Boolean) {
        // Chat view and placeholder image are always opposite: one is visible and the other gone.
        if (visible) {
            (binding as ChatViewBinding).chatView.visibility = View.VISIBLE
            (binding as ChatViewBinding).avatarImage.visibility = View.GONE
        } else {
            (binding as ChatViewBinding).chatView.visibility = View.GONE
            (binding as ChatViewBinding).avatarImage.visibility = View.VISIBLE
        }
    }


    ///////////////////////////back press on click
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so it only takes back presses while
        // the fragment is started. The catch covers a host that is not a HomeActivity.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val homeActivity = requireActivity() as HomeActivity
                    homeActivity.popFragment(this@ChatFragment)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

    }

    ///////////////when returned to chat fragment chat onviblityh
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }

    override fun onResume() {
        super.onResume()
        // For Intercom and Zendesk types the fragment removes itself whenever it resumes, so it
        // stays on screen only for the other chat types.
        if (chatType == ChatType.INTERCOM_CHAT || chatType == ChatType.ZENDESK_CHAT) {
            val activity = requireActivity() as HomeActivity
            activity.popFragment(this)
        }
    }

    override fun onChatLoaded() {}

    override fun onChatMessage(message: String) {}

    override fun onChatClosed() {}



}
