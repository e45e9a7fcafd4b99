package app.data

import app.melririo.android.network.models.adminLogout.EmptyClass
import app.melririo.android.network.models.asyncDashboard.DashboardData
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.network.models.authCookies.AuthCookiesData
import app.melririo.android.network.models.blogCategories.BlogCategories
import app.melririo.android.network.models.cart.CouponModelElement
import app.melririo.android.network.models.changePassword.ChangePasswordData
import app.melririo.android.network.models.checkoutFields.CheckoutFieldData
import app.melririo.android.network.models.countries.CountryData
import app.melririo.android.network.models.customApi.pages.CustomPageList
import app.melririo.android.network.models.customApi.webview.CustomApiWebview
import app.melririo.android.network.models.customMenu.CustomMenu
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.filterSort.FilterResponse
import app.melririo.android.network.models.forgotPassword.ForgotPasswordData
import app.melririo.android.network.models.initData.InitData
import app.melririo.android.network.models.login.LoginData
import app.melririo.android.network.models.login.VerifyUserData
import app.melririo.android.network.models.order.CreateOrderResponse
import app.melririo.android.network.models.order.GetOrderDetails
import app.melririo.android.network.models.pageDetailResponse.PageDetailResponse
import app.melririo.android.network.models.pagesData.PagesData
import app.melririo.android.network.models.payments.PaymentMethodResponse
import app.melririo.android.network.models.postDetailResponse.PostDetailResponse
import app.melririo.android.network.models.postDetailResponse.PostDetailResponseItem
import app.melririo.android.network.models.postsData.PostsDataItem
import app.melririo.android.network.models.productCategory.ProductCategoryResponse
import app.melririo.android.network.models.reviewRating.ReviewRatingData
import app.melririo.android.network.models.reviews.ReviewData
import app.melririo.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.melririo.android.network.models.rewards.RewardDiscountModel
import app.melririo.android.network.models.rewards.RewardsData
import app.melririo.android.network.models.settings.SettingsData
import app.melririo.android.network.models.shipping.ShippingMethodModel
import app.melririo.android.network.models.shipping.ShippingMethodResponse
import app.melririo.android.network.models.submitReview.SubmitReviewData
import app.melririo.android.network.models.userProfile.UserProfileData
import app.melririo.android.network.models.variations.VariationsData
import app.melririo.android.network.response.AllAppsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The one Retrofit service. Every call but fetchApps and logout takes the full URL the server
 * handed out in DefaultData.api_version_info.
 */
interface ApiService {

    @GET
    suspend fun getDefaultData(@Url url: String, @HeaderMap headers: HashMap<String, String>): DefaultData

    @GET
    suspend fun getInitData(@Url url: String, @HeaderMap headers: HashMap<String, String>): InitData

    @GET
    suspend fun getAppSettings(@Url url: String, @HeaderMap headers: HashMap<String, String>): SettingsData

    @GET
    suspend fun getAsyncDashboard(@Url url: String, @HeaderMap headers: HashMap<String, String>): DashboardData

    @POST
    suspend fun userLogin(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: HashMap<String, String>): LoginData

    @POST
    suspend fun verifyUser(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: HashMap<String, String>): VerifyUserData

    @POST
    suspend fun registerUser(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: HashMap<String, Any?>): LoginData

    @GET
    suspend fun getUserAuthCookies(@Url url: String, @HeaderMap headers: HashMap<String, String>): AuthCookiesData

    @GET
    suspend fun getUserProfile(@Url url: String, @HeaderMap headers: HashMap<String, String>): UserProfileData

    @POST
    suspend fun editUserProfile(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: HashMap<String, Any?>): UserProfileData

    @POST
    suspend fun updateBillingDetails(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: HashMap<String, Any>): UserProfileData

    @POST
    suspend fun changePassword(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: HashMap<String, String>): ChangePasswordData

    @POST
    suspend fun forgotPassword(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: HashMap<String, String>): ForgotPasswordData

    @GET
    suspend fun allCountries(@Url url: String, @HeaderMap headers: HashMap<String, String>): CountryData

    @GET
    suspend fun rewardsAndPoints(@Url url: String, @HeaderMap headers: HashMap<String, String>): RewardsData

    @GET
    suspend fun getRewardsAndPoints(@Url url: String, @HeaderMap headers: HashMap<String, String>): RewardsData

    @POST
    suspend fun getEffectiveDiscount(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: EffectiveRewardsDiscountModel): List<RewardDiscountModel>

    @GET
    suspend fun checkCoupon(@Url url: String, @HeaderMap headers: HashMap<String, String>): List<CouponModelElement>

    @GET
    suspend fun getCheckoutFields(@Url url: String, @HeaderMap headers: HashMap<String, String>): CheckoutFieldData

    @POST
    suspend fun getShippingMethods(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: ShippingMethodModel): List<ShippingMethodResponse>

    @GET
    suspend fun getPaymentMethods(@Url url: String, @HeaderMap headers: HashMap<String, String>): List<PaymentMethodResponse>

    @POST
    suspend fun createOrder(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: HashMap<String, Any>): CreateOrderResponse

    @POST
    suspend fun getOrderDetails(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: GetOrderDetails): List<CreateOrderResponse>

    @GET
    suspend fun getOrderDetails(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>): List<CreateOrderResponse>

    @GET
    suspend fun getProductDetails(@Url url: String, @HeaderMap headers: HashMap<String, String>): Value

    @GET
    suspend fun getProductVariations(@Url url: String, @HeaderMap headers: HashMap<String, String>): VariationsData

    @GET
    suspend fun getRelatedProducts(@Url url: String, @HeaderMap headers: HashMap<String, String>): ArrayList<Value>

    @GET
    suspend fun getProductReviews(@Url url: String, @QueryMap params: HashMap<String, Any>, @HeaderMap headers: HashMap<String, String>): ReviewData

    @GET
    suspend fun getAllReviews(@Url url: String, @QueryMap params: HashMap<String, Any>, @HeaderMap headers: HashMap<String, String>): ReviewData

    @GET
    suspend fun getReviewRating(@Url url: String, @QueryMap params: HashMap<String, Int>, @HeaderMap headers: HashMap<String, String>): ReviewRatingData

    @POST
    suspend fun submitReview(@Url url: String, @Body params: HashMap<String, Any>, @HeaderMap headers: HashMap<String, String>): SubmitReviewData

    @GET
    suspend fun getAllCategories(@Url url: String, @HeaderMap headers: HashMap<String, String>): List<ProductCategoryResponse>

    @GET
    suspend fun filterList(@Url url: String, @HeaderMap headers: HashMap<String, String>): List<FilterResponse>

    @GET
    suspend fun newProducts(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>): List<Value>

    @GET
    suspend fun getNewProducts(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any?>): List<Value>

    @GET
    suspend fun allBlogCategories(@Url url: String, @HeaderMap headers: HashMap<String, String>): BlogCategories

    @GET
    suspend fun getAllBlogCategories(@Url url: String, @HeaderMap headers: HashMap<String, String>): CustomPageList

    @GET
    suspend fun customPageList(@Url url: String, @HeaderMap headers: HashMap<String, String>): CustomPageList

    @GET
    suspend fun getCustomPageList(@Url url: String, @HeaderMap headers: HashMap<String, String>): CustomPageList

    @GET
    suspend fun getCustomApiData(@Url url: String, @HeaderMap headers: HashMap<String, String>): PostDetailResponseItem

    /** The same endpoint as getCustomApiData, read as the web view's link. */
    @GET
    suspend fun getCustomApiWebview(@Url url: String, @HeaderMap headers: HashMap<String, String>): CustomApiWebview

    @GET
    suspend fun getPosts(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>): List<PostsDataItem>

    @GET
    suspend fun getPostDetails(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>): PostDetailResponse

    @GET
    suspend fun getRelatedPosts(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>): List<PostsDataItem>

    @GET
    suspend fun getPageDetails(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: LinkedHashMap<String, String>): PageDetailResponse

    @GET
    suspend fun getPaginatedPages(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>): PagesData

    @GET
    suspend fun fetchCustomSearchData(@Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>): List<PostsDataItem>

    @GET
    suspend fun menuData(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Query("menus") menus: String): CustomMenu

    @DELETE
    suspend fun deleteUser(@Url url: String, @HeaderMap headers: HashMap<String, String>): UserProfileData

    @GET("apps")
    suspend fun fetchApps(@HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>): Response<AllAppsResponse>

    @POST("logout")
    suspend fun logout(@HeaderMap headers: HashMap<String, String>): EmptyClass
}
