package app.checkout

import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

/**
 * The Google card of the login screen: starts Google sign-in for the LoginFragment that holds the
 * card. Its result comes back to LoginFragment.onActivityResult under request code 102.
 */
class GoogleLoginClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = FragmentManager.findFragment<LoginFragment>(view)
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        fragment.startActivityForResult(GoogleSignIn.getClient(fragment.requireActivity(), options).signInIntent, 102)
    }
}
