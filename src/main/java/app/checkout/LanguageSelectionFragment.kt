/*
 * Screen that lists the configured customer languages in a RecyclerView, marks the one saved in
 * shared preferences as checked, and opens a confirmation bottom sheet when a language is tapped.
 * onViewCreated wires everything: it sorts the languages by name and sets each isChecked flag. It
 * then builds the adapter, whose click callback records selectedLanguage and fills the shared
 * bottomSheetDialog, and attaches a dismiss listener given that adapter. The sheet's buttons are
 * handled by ClickDispatcher and ClickHandler, which receive this fragment, so selectedLanguage
 * and bottomSheetDialog are set before those buttons can be pressed. The view binding is assembled
 * by hand from the inflated layout.
 */
package app.checkout

import app.dashboard.adapters.ClickDispatcher
import app.dashboard.adapters.LanguageAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.customerLanguage.CustomerLanguageModel
import app.base.BaseFragment
import app.base.BaseRepository
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util.ServiceLocator
import androidx.viewbinding.ViewBindings
import app.data.ApiService
import app.databinding.ConstraintTitleListBinding
import app.listeners.TitleBarListener
import app.repository.SplashRepository
import app.util.ConfigUtils
import app.viewmodel.SplashViewModel

class LanguageSelectionFragment : BaseFragment<SplashViewModel, ConstraintTitleListBinding, BaseRepository>(),
    Animation.AnimationListener,
    TitleBarListener {

    /**
     * Set by the adapter callback just before the confirmation sheet opens; stays null until a row
     * is tapped.
     */
    var selectedLanguage: CustomerLanguageModel? = null
    /**
     * Created once in onViewCreated and reused for every tap; setContentView replaces its layout
     * each time.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog

    override fun onTitleBarSearchClick() {}
    override fun onTitleBarTextChanged(s: String) {}
    override fun onTitleBarRightClick(c: AMSTitleBar.RightButton) {}

    /**
     * Left title-bar clicks are passed to setTitleBarButton with this fragment as the listener.
     */
    override fun onTitleBarLeftClick(b: AMSTitleBar.LeftButton) {
        this.setTitleBarButton(b, this)
    }

    override fun onTitleBarTitleClick() {}
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConstraintTitleListBinding {
        val view = inflater.inflate(R.layout.fragment_language, container, false)
        // id tracks the view currently being looked up, so the exception below names the first
        // required child that is missing.
        var id = R.id.ams_title_bar
        val titleBar = ViewBindings.findChildViewById<View>(view, R.id.ams_title_bar) as AMSTitleBar?
        if (titleBar != null) {
            id = R.id.rv_language
            val recyclerList = ViewBindings.findChildViewById<View>(view, R.id.rv_language) as RecyclerView?
            if (recyclerList != null) {
                return ConstraintTitleListBinding(view as ConstraintLayout, titleBar, recyclerList)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        // Thrown when the layout lacks the title bar or the list, naming the missing resource.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun createViewModelFactory(): BaseRepository {
        // The repository wraps the ApiService resolved from ServiceLocator.
        return SplashRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarHeading(resources.getString(R.string.language))
        bottomSheetDialog = BottomSheetDialog(requireContext())
        val customerLanguages = ConfigUtils.getCustomerLanguages()

        // Sorting is skipped for zero or one entry; sortWith reorders the returned list in place.
        if (customerLanguages.size > 1) {
            customerLanguages.sortWith(LanguageNameComparator())
        }
        val preferences = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        )
        // The empty default plus toString yields a non-null string; empty means nothing was saved,
        // and the checked flags are then left as they came.
        val language =
            preferences.getString("language", "").toString()
        if (language.isNotEmpty()) {
            for (mInterface in customerLanguages) {
                // Entries whose name equals the saved language are checked and all others cleared,
                // so a saved name matching none unchecks every row.
                mInterface.isChecked = mInterface.name == language
            }
        }
        val languageAdapter = LanguageAdapter(
            customerLanguages,
            requireContext()
        ) { customerLanguageModel ->
            this.selectedLanguage = customerLanguageModel
            // findViewById on the dialog works only after setContentView, so the layout is set
            // first; the !! assumes both views exist in that layout.
            bottomSheetDialog.setContentView(R.layout.language_confirmation_dialog)
            val ivClose: ImageView =
                bottomSheetDialog.findViewById(R.id.iv_close)!!
            val btnContinue: TextView =
                bottomSheetDialog.findViewById(R.id.btn_continue)!!
            ivClose.setOnClickListener(ClickDispatcher(9, this))
            btnContinue.setOnClickListener(ClickHandler(7, this))
            bottomSheetDialog.show()
        }
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerList.layoutManager = layoutManager
        binding.recyclerList.isNestedScrollingEnabled = true
        binding.recyclerList.adapter = languageAdapter
        // The dismiss listener is given the same adapter the list displays.
        bottomSheetDialog.setOnDismissListener(
            LanguageDialogDismissListener(languageAdapter)
        )
    }

    class LanguageNameComparator :
        Comparator<Any?> {
        /**
         * compareValues orders a null name before any non-null one; both arguments must be
         * CustomerLanguageModel or the cast throws ClassCastException.
         */
        override fun compare(arg0: Any?, arg1: Any?): Int {
            return compareValues(
                (arg0 as CustomerLanguageModel).name,
                (arg1 as CustomerLanguageModel).name
            )
        }
    }
}
