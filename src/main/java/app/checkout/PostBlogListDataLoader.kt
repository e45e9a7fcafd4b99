/*
 * Collects the view model's uiState while the fragment's view lives, logging each emission and
 * handing it to the adapter.
 */
package app.checkout

import androidx.lifecycle.lifecycleScope
import logging.Logger2
import kotlinx.coroutines.launch

fun BlogListFragment2.getData() {

    val lifecycleOwner = viewLifecycleOwner
    // Each call starts another collector, which is cancelled when the view lifecycle ends.
    lifecycleOwner.lifecycleScope.launch {
        val postViewModel = viewModel
        postViewModel.uiState.collect { posts ->
            Logger2.log(BlogListFragment2::class.java.name, posts.toString())
            adapter.submitData(posts)
        }
    }
}
