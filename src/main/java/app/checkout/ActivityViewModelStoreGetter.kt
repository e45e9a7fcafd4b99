/*
 * Builds a lambda yielding the host activity's ViewModelStore, read only when the lambda is
 * invoked.
 */
package app.checkout

import androidx.fragment.app.Fragment

fun Fragment.activityViewModelStoreDelegateGetter() = { requireActivity().viewModelStore }
