/*
 * Callback that stores the received shipping method response on the given shipping method
 * fragment.
 */
package app.checkout

import app.melririo.android.network.models.shipping.ShippingMethodResponse

class ShippingMethodCallback(val checkoutFragment:ShippingMethodFragment):Function1<ShippingMethodResponse,Unit>{
    override fun invoke(methodResponse:ShippingMethodResponse) {
    checkoutFragment.shippingMethodResponse=methodResponse

    }
}
