package app.checkout

import androidx.lifecycle.lifecycleScope
import app.util.Logger2
import app.viewmodel.FormViewModel
import kotlinx.coroutines.launch

fun BlogArticleFragment.getData() {

    val lifecycleOwner = viewLifecycleOwner
    // The view lifecycle scope stops collecting when the fragment's view is destroyed.
    lifecycleOwner.lifecycleScope.launch {
        val menuViewModel = getViewModel() as FormViewModel
        menuViewModel.uiState.collect { posts ->
            Logger2.log(BlogArticleFragment::class.java.name, posts.toString())
            mAdapter.c(posts)
        }
    }
}
