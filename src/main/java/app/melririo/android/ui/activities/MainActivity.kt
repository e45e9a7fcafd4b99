package app.melririo.android.ui.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

import app.config.ApiConfig

import app.melririo.android.R
import app.melririo.android.base.BaseActivity

import callbacks.TabConfigurator

import prefs.AppPrefs

import app.checkout.SplashFragment

import insets.InsetsListener

import io.sentry.Sentry
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid

import monitoring.OptionsSetup

import tracking.ScopeSetup

import app.util.ConfigUtils

/**
 * This is the entry screen. It resolves the backend environment, starts Sentry with it, then shows
 * SplashFragment.
 */
class MainActivity : BaseActivity() {
  lateinit var mImagesGroup:Group
  lateinit var clParent:ConstraintLayout

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    try {

    // Launch extras carrying AmsClientID replace the stored credentials and environment. Without
    // them, the saved environment is reapplied.
    val intent: Intent? = getIntent()
    if(intent != null) {
      if(intent.getExtras() != null) {
        if(intent.getExtras()!!.containsKey("AmsClientID")) {
      val inputClientId = intent.getStringExtra("AmsClientID")
    val inputSecretId = intent.getStringExtra("AmsClientSecret")
    // AMSEnvironment is required whenever AmsClientID is present. A missing value throws, and the
    // catch below then skips applying any environment for this launch.
    val inputEnvoriment = intent.getStringExtra("AMSEnvironment")!!
      // Credentials are saved only when both ids are non-empty. Otherwise this branch applies no
      // environment at all, not even the stored one.
      if(!inputClientId.isNullOrEmpty() && !inputSecretId.isNullOrEmpty()) {
        ConfigUtils.saveClientCredentials(
        this@MainActivity,
        inputClientId,
        inputSecretId,
        ""
      )
        AppPrefs.environment = inputEnvoriment
        AppPrefs.credentialsProvided = true
        applyEnvironment(inputEnvoriment)
      }
    }  else {
          applyEnvironment(AppPrefs.environment)

        }
  } else {
          applyEnvironment(AppPrefs.environment)
        }
  } } catch (e:Exception) {

  }
    // Converts the stored name into the Sentry environment label. Only "live" is renamed, to
    // "production", and an unknown value passes through unchanged.
    var environment = ""

   environment = AppPrefs.environment
    when(environment) {
      "dev" -> {
        environment = "dev"
      }
      "live" -> {
        environment = "production"
      }
      "test" -> {
        environment = "test"
      }
      "stage" -> {
        environment = "stage"
      }
    }
    // Sentry is initialised after the environment is resolved, so every event carries the right
    // label.
    val beforeSend1 =  OptionsSetup(1, environment)
    SentryAndroid.init(this@MainActivity, AndroidLogger(), beforeSend1)

    val transactionConfiguator = TabConfigurator(2)
    Sentry.getCurrentHub().configureScope(transactionConfiguator)
    val themeCallback = ScopeSetup(0)
    Sentry.getCurrentHub().configureScope(themeCallback)
    // On API 31 and later, the splash theme and splash screen must be set up before
    // setContentView.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      setTheme(R.style.Theme_App_Starting)
      installSplashScreen()
    }
    setContentView(app.melririo.android.R.layout.activity_main)
    mImagesGroup = findViewById(R.id.images_group)
    clParent = findViewById(R.id.cl_parent)
    val fragmentManager = supportFragmentManager
    val transaction = fragmentManager.beginTransaction()
    transaction.add(R.id.container, SplashFragment())
    transaction.commit()


  }


  /**
   * These settings are reapplied on every resume so content draws behind the system bars. Inset
   * handling for clParent goes to InsetsListener.
   */
  override fun onResume() {
    super.onResume()
    window.decorView.systemUiVisibility =(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )
    window.statusBarColor =  Color.TRANSPARENT

    WindowCompat.setDecorFitsSystemWindows(window, false)
    val rectangle = Rect()
    val window: Window = getWindow()
    window.decorView.getWindowVisibleDisplayFrame(rectangle)

    ViewCompat.setOnApplyWindowInsetsListener(clParent,
      InsetsListener(1)
    )
  }



  companion object {

    val defaultCode: Int = 0

    /**
     * Points every API base URL, the console URL and the Pusher key at a single backend. An
     * unrecognised name changes nothing, so earlier values stay in place.
     */
    @JvmStatic
    fun applyEnvironment( selectedEnvironment: String) {
      when(selectedEnvironment) {
        "dev" -> {
          ApiConfig.wordpressBaseUrl =  "https://dev.wordpress.api.builder.example"
          ApiConfig.wordpressV2BaseUrl =  "https://dev.v2.wordpress.api.builder.example"
          ApiConfig.wordpressUrl = "https://dev.wordpress.api.builder.example"
          // Trailing slashes differ between fields. Keep each field's ending identical across all
          // four branches.
          ApiConfig.wordpressV2Url = "https://dev.v2.wordpress.api.builder.example/"
          ApiConfig.adminApiUrl = "https://dev.admin.builder.example/api/"
          AppPrefs.appBaseUrl = "https://dev.console.builder.example/"
          AppPrefs.pusherKey = "PUSHER_KEY_SANDBOX"

        }
        "live" -> {
          // "live" is the only branch that uses the live Pusher key. The other three share the
          // sandbox key.
          ApiConfig.adminApiUrl = "https://admin.builder.example/api/"
          ApiConfig.wordpressBaseUrl = "https://wordpress.api.builder.example"
          ApiConfig.wordpressV2BaseUrl =  "https://v2.wordpress.api.builder.example"
          ApiConfig.wordpressUrl = "https://wordpress.api.builder.example"
          ApiConfig.wordpressV2Url = "https://v2.wordpress.api.builder.example/"
          AppPrefs.pusherKey = "PUSHER_KEY_LIVE"

          AppPrefs.appBaseUrl = "https://console.builder.example/"

        }

        "test" -> {
          ApiConfig.wordpressBaseUrl = "https://test.wordpress.api.builder.example"
          ApiConfig.wordpressV2BaseUrl =  "https://test.v2.wordpress.api.builder.example"
          ApiConfig.wordpressUrl = "https://test.wordpress.api.builder.example"
          ApiConfig.wordpressV2Url = "https://test.v2.wordpress.api.builder.example/"
          ApiConfig.adminApiUrl =  "https://test.admin.builder.example/api/"
          AppPrefs.appBaseUrl = "https://test.console.builder.example/"
          AppPrefs.pusherKey = "PUSHER_KEY_SANDBOX"
        }
        "stage" -> {
          ApiConfig.wordpressBaseUrl = "https://stage.wordpress.api.builder.example"
          ApiConfig.wordpressV2BaseUrl =  "https://stage.v2.wordpress.api.builder.example"
          ApiConfig.wordpressUrl = "https://stage.wordpress.api.builder.example"
          ApiConfig.wordpressV2Url = "https://stage.v2.wordpress.api.builder.example/"
          ApiConfig.adminApiUrl =  "https://stage.admin.builder.example/api/"
          AppPrefs.appBaseUrl = "https://stage.console.builder.example/"
          AppPrefs.pusherKey = "PUSHER_KEY_SANDBOX"
        }

      }
    }
  }


}
