/*
 * Reacts to the source's Paging refresh state. It switches the list view between its recycler, a
 * no-data image and the listener's loading and error states.
 */
package app.menu

import android.view.View

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

import com.appmysite.baselibrary.custompages.AMSCustomPageListView


import app.melririo.android.R
import logging.Logger2

class LoadStateHandler(val listView: AMSCustomPageListView) : Function1<CombinedLoadStates, Unit> {
    override fun invoke(loadState: CombinedLoadStates) {
        val refresh = loadState.source.refresh
        if (refresh is LoadState.NotLoading) {
            listView.pageListener?.hideLoading()
            // A finished refresh with zero items shows the empty image instead of the list. For
            // example, a refresh that returns nothing gives itemCount 0. pageAdapter must be set
            // by this point, or the !! throws.
            if (listView.pageAdapter?.itemCount!! > 0) {
                listView.pageItemsRecycler.visibility = View.VISIBLE

                listView.noDataImage?.visibility = View.GONE
            } else {
                listView.pageItemsRecycler.visibility = View.GONE

                listView.noDataImage?.setImageResource(R.drawable.img_no_post)
                listView.noDataImage?.visibility = View.VISIBLE
            }
        } else if (refresh is LoadState.Loading) {
            Logger2.log("Base Library", "Inside Load State Loading")
            listView.pageItemsRecycler.visibility = View.GONE
            listView.noDataImage?.visibility = View.GONE
        } else if (refresh is LoadState.Error) {
            listView.pageListener?.showError()
            Logger2.log("Base Library", "Inside Load State Error")
            listView.pageItemsRecycler.visibility = View.GONE
        }
    }
}
