/*
 * Base for screens that inflate a view binding and obtain a ViewModel built from a
 * subclass-supplied repository. onCreateView calls inflateBinding, then wraps the repository from
 * createViewModelFactory in ViewModelFactory and asks ViewModelProvider for getViewModelClass, so
 * binding and viewModel are usable only from onCreateView onward. Navigation and title-bar helpers
 * forward to the hosting HomeActivity, and the lifecycle overrides log each transition through
 * Logger2.
 */
package app.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.melririo.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import app.util.ServiceLocator
import logging.Logger2

abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : BaseRepository> : Fragment() {

    val helper = ServiceLocator()

    // The ViewModel we want to use
    lateinit var viewModel: VM

    // View Binding for the layout
    lateinit var binding: B

    abstract fun getViewModelClass(): Class<VM>

    abstract fun createViewModelFactory(): R

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    /**
     * Final, so every subclass goes through this order; touching binding or viewModel before it
     * runs throws UninitializedPropertyAccessException. ViewModelProvider keeps one instance per
     * class in this fragment's store, so a recreated view gets the existing ViewModel and the
     * factory is used only on the first request.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Initialize binding here
        binding = inflateBinding(inflater, container)
        // Initialize the viewModel here by using the factory
        viewModel = ViewModelProvider(this, ViewModelFactory(createViewModelFactory()))[getViewModelClass()]
        return binding.root
    }

    /**
     * Shows a fragment through the home activity.
     */
    fun showFragment(fragment: BaseFragment<*, *, *>) {
        // Does nothing when the fragment is not attached; any failure, including a host that is
        // not a HomeActivity, is printed and swallowed.
        try {
            if (isAdded) {
                (requireActivity() as HomeActivity).showFragment(fragment, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gets the drawable from the resources by its id.
     */
    fun getDrawableById(id: Int): Drawable {
        // Reading resources needs an attached context, and an unknown id throws.
        return resources.getDrawable(id)
    }

    /**
     * Sets the title bar's left button for a fragment through the home activity.
     */
    fun setTitleBarButton(leftButton: AMSTitleBar.LeftButton, fragment: Fragment) {
        try {
            if (isAdded) {
                (requireActivity() as HomeActivity).handleTitleBarButton(leftButton, fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.log(javaClass.name, "VIEW CREATED")
    }

    override fun onResume() {
        super.onResume()
        Logger2.log(javaClass.name, "RESUMED")
    }

    override fun onStop() {
        super.onStop()
        Logger2.log(javaClass.name, "STOPPED")
    }

    override fun onPause() {
        super.onPause()
        Logger2.log(javaClass.name, "PAUSED")
    }

    final override fun onDetach() {
        super.onDetach()
        Logger2.log(javaClass.name, "DETACHED")
    }

    final override fun onDestroy() {
        super.onDestroy()
        Logger2.log(javaClass.name, "DESTROYED")
    }
}
