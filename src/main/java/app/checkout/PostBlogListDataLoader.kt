package app.checkout

import androidx.lifecycle.lifecycleScope
import app.util.Logger2
import app.viewmodel.FilterViewModel
import kotlinx.coroutines.launch

fun PostListFragment.getData() {

    val lifecycleOwner = viewLifecycleOwner
    // The view lifecycle scope stops collecting when the fragment's view is destroyed.
    lifecycleOwner.lifecycleScope.launch {
        val postViewModel = getViewModel() as FilterViewModel
        postViewModel.uiState.collect { posts ->
            Logger2.log(PostListFragment::class.java.name, posts.toString())
            mAdapter.c(posts)
        }
    }
}
