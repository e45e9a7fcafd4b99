package callbacks

import android.webkit.ValueCallback

/** Receives the result of CookieManager.removeAllCookies; the result is not used. */
class CookiesRemovedCallback : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {}
}
