/*
 * Holds shared state for a product detail screen and has no methods. Callers write these LiveData
 * fields and observers react. Each field starts unset until first written.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.melririo.android.network.models.productDetail.ProductDetailsImageModel

/**
 * Holds the product detail screen state.
 */
class ProductDetailViewModel : ViewModel() {
    val productImage = MutableLiveData<ProductDetailsImageModel>()
    val reviewedProductId = MutableLiveData<Int>()
    val isLoadingImages = MutableLiveData<Boolean>()
    val cartChanged = MutableLiveData<Boolean>()
    
    val variantOptions = MutableLiveData<Pair<List<String>, String>>()
    val selectedVariant = MutableLiveData<String>()
}
