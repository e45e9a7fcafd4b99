/*
 * Builds a lambda that fetches the host activity's default ViewModel factory each time it runs.
 */
package app.checkout

import androidx.fragment.app.Fragment

fun Fragment.activityViewModelFactoryDelegateGetter() = { requireActivity().defaultViewModelProviderFactory }
