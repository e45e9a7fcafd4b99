/*
 * Lists filter values as rows with radio buttons and marks a row checked when its term_id is in
 * selectedIds. A tap on the row is forwarded through ClickDispatcher type 0 to the radio button.
 * The button's click listener reports the value and its checked state to onFilterSelected, and the
 * adapter never changes selectedIds itself.
 */
package app.dashboard.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.filterSort.Values

class FilterAdapter constructor(context: Context,
                                private val values : List<Values>,
                                private val selectedIds: ArrayList<Int>,
private val onFilterSelected: (Values, Boolean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Looks up the label, the row root and the radio button once for each created view.
     */
    class FilterViewHolder(view: View): RecyclerView.ViewHolder(view){
        val label : TextView = view.findViewById(R.id.tv_filter)
        val rootView : RelativeLayout = view.findViewById(R.id.rl_root_view)
        val radioButton : RadioButton = view.findViewById(R.id.rb_filter)
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as FilterViewHolder){
            with(values[position]) {
                holder.label.text = label
                rootView.setOnClickListener(ClickDispatcher(0,holder))

                radioButton.setOnClickListener({
                    onFilterSelected(this, radioButton.isChecked)
                })

                // The checked state is set on every bind because views are recycled; setting it in
                // code does not fire the click listener, so it causes no callback.
                radioButton.isChecked = selectedIds.isNotEmpty() && selectedIds.contains(term_id)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.filter_list_details_background, parent, false))
    }
}
