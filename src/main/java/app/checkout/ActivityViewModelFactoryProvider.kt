/*
 * Returns the host activity's default ViewModel factory at once, so the fragment must already be
 * attached.
 */
package app.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

fun Fragment.activityViewModelFactoryProvider(): ViewModelProvider.Factory =
    requireActivity().defaultViewModelProviderFactory
