package app.melririo.android.ui.activities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.melririo.android.R
import app.melririo.android.services.LoginService

import prefs.AppPrefs

import app.checkout.GettingStartedFragment
import app.checkout.MyAppsFragment

class AuthActivity : AppCompatActivity(){
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_auth)
    // A missing token reads as an empty string, which means no admin is signed in.
    val appPreference =  getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
val token =appPreference.getString("admin_token", "").toString()
AppPrefs.adminToken = token
    val fragmentManager = supportFragmentManager
    val transaction = fragmentManager.beginTransaction()
    // With no token the user sees the getting-started screen. A stored token goes straight to the
    // apps list.
    if(token.length == 0) {
      transaction.replace(R.id.container, GettingStartedFragment())
    } else {
      transaction.replace(R.id.container, MyAppsFragment())

    }

    transaction.commit()
  }

  /**
   * Stops LoginService together with this activity, but only when the service is found running.
   */
  override fun onDestroy() {
    val intent = Intent(this, LoginService::class.java)
    val manager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    var isAppRunning: Boolean = false
    // Since API 26 this call lists only the caller's own services. That is enough here, because
    // LoginService belongs to this app.
    for (service in manager.getRunningServices(Int.MAX_VALUE)) {
      if (LoginService::class.java.name == service.service.getClassName()) {
        isAppRunning = true
        break
      }
    }

    if (isAppRunning && !isChangingConfigurations) {
      // Kill the service
      stopService(intent)
    }
    super.onDestroy()
  }
}
