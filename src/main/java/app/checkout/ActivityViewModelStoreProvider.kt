/*
 * Returns the host activity's ViewModelStore immediately; requireActivity throws if the fragment
 * is detached.
 */
package app.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

fun Fragment.activityViewModelStoreProvider(): ViewModelStore =
    requireActivity().viewModelStore
