/*
 * Builds the ViewModel a fragment asks for by matching the requested class against a fixed list
 * and passing the one repository given to the constructor, cast to the type that ViewModel needs.
 * BaseFragment creates one factory per view from createViewModelFactory, so a fragment's
 * repository and ViewModel class must agree with the pairings here. The repository casts are
 * checked only at run time, so a mismatched repository fails with ClassCastException when the
 * ViewModel is first created. Any class not listed throws IllegalArgumentException.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.repository.AddressRepository
import app.repository.AdditionalFieldRepository
import app.repository.ApplyCouponRepository
import app.repository.BillingRepository
import app.repository.CartRepository
import app.repository.CategoryRepository
import app.repository.CustomPageRepository
import app.repository.CustomSearchRepository
import app.repository.DetailsRepository
import app.repository.FieldEditorRepository
import app.repository.ForgotPasswordRepository
import app.repository.HomeRepository
import app.repository.LoginRepository
import app.repository.MenuRepository
import app.repository.MyAppsRepository
import app.repository.MyOrdersRepository
import app.repository.OrderRepository
import app.repository.PageListRepository
import app.repository.PaymentsRepository
import app.repository.ProductCategoryRepository
import app.repository.ProductDetailsRepository
import app.repository.ProductListRepository
import app.repository.ProfileRepository
import app.repository.ReviewsRepository
import app.repository.RewardsRepository
import app.repository.ShippingRepository
import app.repository.SplashRepository
import app.repository.UserRepository
import app.repository.WebviewRepository
import app.viewmodel.AccountViewModel
import app.viewmodel.AddressViewModel
import app.viewmodel.AuthViewModel
import app.viewmodel.CartViewModel
import app.viewmodel.CategoryViewModel
import app.viewmodel.CouponViewModel
import app.viewmodel.CustomApiWebViewModel
import app.viewmodel.CustomPageViewModel
import app.viewmodel.DetailsViewModel
import app.viewmodel.FieldEditorViewModel
import app.viewmodel.ForgotPasswordViewModel
import app.viewmodel.FormViewModel
import app.viewmodel.FilterViewModel
import app.viewmodel.HomeViewModel
import app.viewmodel.MenuViewModel
import app.viewmodel.MyAppsViewModel
import app.viewmodel.PagesViewModel
import app.viewmodel.PaymentsViewModel
import app.viewmodel.ProductCategoryViewModel
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProductListViewModel2
import app.viewmodel.ProfileViewModel
import app.viewmodel.ReviewsViewModel
import app.viewmodel.RewardsViewModel
import app.viewmodel.SettingsViewModel
import app.viewmodel.ShippingViewModel
import app.viewmodel.SplashViewModel
import app.viewmodel.UserProfileViewModel

/**
 * The factory holds a single repository, so it can create only the ViewModels whose constructor
 * accepts that repository's concrete type.
 */
class ViewModelFactory(private val repository: BaseRepository) : ViewModelProvider.Factory {

    /**
     * Called by ViewModelProvider only when its store has no instance for modelClass yet; the
     * final unchecked cast to T holds because each constructed class is modelClass itself or a
     * subclass of it.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is the listed class or one of its supertypes,
        // so branches are tried top to bottom and the first match wins; for example, requesting
        // ViewModel::class.java would match the SplashViewModel branch.
        return when {
            // Each branch pairs one ViewModel with one repository type, and the cast happens here,
            // so a wrong pairing surfaces on the viewModel assignment in onCreateView.
            modelClass.isAssignableFrom(SplashViewModel::class.java) -> SplashViewModel(repository as SplashRepository)
            modelClass.isAssignableFrom(MyAppsViewModel::class.java) -> MyAppsViewModel(repository as MyAppsRepository)
            modelClass.isAssignableFrom(MenuViewModel::class.java) -> MenuViewModel(repository as MenuRepository)
            modelClass.isAssignableFrom(PagesViewModel::class.java) -> PagesViewModel(repository as PageListRepository)


            // Some pairings do not follow the names. FilterViewModel takes UserRepository and
            // FormViewModel takes CustomSearchRepository. UserProfileViewModel takes
            // BillingRepository and AccountViewModel takes AdditionalFieldRepository.
            // ProductListViewModel2 takes MyOrdersRepository. Fragments requesting these must
            // return the matching repository from createViewModelFactory.
            modelClass.isAssignableFrom(FilterViewModel::class.java) -> FilterViewModel(repository as UserRepository)
            // AuthViewModel needs LoginRepository, so a login screen's createViewModelFactory must
            // return that type.
            modelClass.isAssignableFrom(AuthViewModel::class.java) -> AuthViewModel(repository as LoginRepository)
            modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java) -> ForgotPasswordViewModel(repository as ForgotPasswordRepository)
            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> ProfileViewModel(repository as ProfileRepository)
            // SettingsViewModel is built from OrderRepository, another pairing whose names differ.
            modelClass.isAssignableFrom(SettingsViewModel::class.java) -> SettingsViewModel(repository as OrderRepository)
            modelClass.isAssignableFrom(DetailsViewModel::class.java) -> DetailsViewModel(repository as DetailsRepository)
            modelClass.isAssignableFrom(CustomApiWebViewModel::class.java) -> CustomApiWebViewModel(repository as WebviewRepository)
            modelClass.isAssignableFrom(CustomPageViewModel::class.java) -> CustomPageViewModel(repository as CustomPageRepository)
            modelClass.isAssignableFrom(FormViewModel::class.java) -> FormViewModel(repository as CustomSearchRepository)
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> HomeViewModel(repository as HomeRepository)
            modelClass.isAssignableFrom(CategoryViewModel::class.java) -> CategoryViewModel(repository as CategoryRepository)
            modelClass.isAssignableFrom(ProductDetailsViewModel::class.java) -> ProductDetailsViewModel(repository as ProductDetailsRepository)
            // ProductListViewModel needs ProductListRepository, while the similarly named
            // ProductListViewModel2 further down needs a different repository, so swapping the two
            // classes in a fragment causes a ClassCastException.
            modelClass.isAssignableFrom(ProductListViewModel::class.java) -> ProductListViewModel(repository as ProductListRepository)
            modelClass.isAssignableFrom(ProductCategoryViewModel::class.java) -> ProductCategoryViewModel(repository as ProductCategoryRepository)
            modelClass.isAssignableFrom(ReviewsViewModel::class.java) -> ReviewsViewModel(repository as ReviewsRepository)
            modelClass.isAssignableFrom(UserProfileViewModel::class.java) -> UserProfileViewModel(repository as BillingRepository)
            modelClass.isAssignableFrom(ShippingViewModel::class.java) -> ShippingViewModel(repository as ShippingRepository)
            modelClass.isAssignableFrom(CartViewModel::class.java) -> CartViewModel(repository as CartRepository)
            modelClass.isAssignableFrom(CouponViewModel::class.java) -> CouponViewModel(repository as ApplyCouponRepository)
            modelClass.isAssignableFrom(RewardsViewModel::class.java) -> RewardsViewModel(repository as RewardsRepository)
            modelClass.isAssignableFrom(FieldEditorViewModel::class.java) -> FieldEditorViewModel(repository as FieldEditorRepository)
            modelClass.isAssignableFrom(AddressViewModel::class.java) -> AddressViewModel(repository as AddressRepository)
            modelClass.isAssignableFrom(AccountViewModel::class.java) -> AccountViewModel(repository as AdditionalFieldRepository)
            modelClass.isAssignableFrom(PaymentsViewModel::class.java) -> PaymentsViewModel(repository as PaymentsRepository)
            // Requests that match none of the branches, including this last one, fall to the else,
            // which throws IllegalArgumentException with a fixed message.
            modelClass.isAssignableFrom(ProductListViewModel2::class.java) -> ProductListViewModel2(repository as MyOrdersRepository)
            else -> throw IllegalArgumentException("------ViewModel Class not found!")
        } as T
    }
}
