// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.myapp

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import myapps.AppModel
import myapps.MyAppsViewListener

/**
 * The admin's app list: a search field, list/grid/website/logout actions and the apps (paged),
 * each reported to the [MyAppsViewListener].
 */
class AMSMyAppsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: MyAppsViewListener? = null
    val appsListener: MyAppsViewListener? get() = listener
    private val listAdapter = AppsAdapter()
    private val gridAdapter = AppsAdapter()
    private val search = EditText(context).apply { hint = "Search"; imeOptions = EditorInfo.IME_ACTION_SEARCH }
    private val apps = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

    init {
        orientation = VERTICAL
        search.doAfterTextChanged { listener?.onQueryChanged(it.toString()) }
        search.setOnEditorActionListener { v, _, _ -> listener?.onTextSubmitted(v.text?.toString()); listener?.hideKeyboard(); true }
        val actions = LinearLayout(context)
        actions.addView(action("List") {
            apps.layoutManager = LinearLayoutManager(context); apps.adapter = listAdapter; listener?.setupListView()
        })
        actions.addView(action("Grid") {
            apps.layoutManager = GridLayoutManager(context, 2); apps.adapter = gridAdapter; listener?.setupGridView()
        })
        actions.addView(action("Website") { listener?.openWebsite() })
        actions.addView(action("Logout") { listener?.startLogout() })
        addView(search); addView(actions)
        addView(apps, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        apps.adapter = listAdapter
    }

    private fun action(text: String, onClick: () -> Unit) =
        TextView(context).apply { this.text = text; setPadding(24, 24, 24, 24); setOnClickListener { onClick() } }

    fun setListener(listener: MyAppsViewListener?) { this.listener = listener }

    fun getMainListAdapter(): PagingDataAdapter<AppModel, *> = listAdapter

    fun getMainGridAdapter(): PagingDataAdapter<AppModel, *> = gridAdapter

    private inner class AppsAdapter : PagingDataAdapter<AppModel, RecyclerView.ViewHolder>(Diff) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val app = getItem(position) ?: return
            (holder.itemView as TextView).text = listOfNotNull(app.name, app.technology).joinToString("\n")
            holder.itemView.setOnClickListener { listener?.openItem(app) }
        }
    }

    private object Diff : DiffUtil.ItemCallback<AppModel>() {
        override fun areItemsTheSame(oldItem: AppModel, newItem: AppModel) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: AppModel, newItem: AppModel) = oldItem === newItem
    }
}
