/*
 * Lets an AMSPostListView act as a load-state listener function by passing each CombinedLoadStates
 * to AMSPostListView.handleLoadState.
 */
package app.catalog.list

import androidx.paging.CombinedLoadStates
import com.appmysite.baselibrary.custompost.AMSPostListView

class PostLoadStateCallback(private val view: AMSPostListView) : (CombinedLoadStates) -> Unit {
    override fun invoke(loadState: CombinedLoadStates) {
        AMSPostListView.handleLoadState(view, loadState)
    }
}
