/*
 * Reads the host activity's default creation extras immediately; requireActivity throws if the
 * fragment is detached.
 */
package app.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

fun Fragment.activityCreationExtrasProvider(): CreationExtras =
    requireActivity().defaultViewModelCreationExtras
