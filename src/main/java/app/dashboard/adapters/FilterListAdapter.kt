/*
 * Shows one row per filter in a RecyclerView and marks the filters that already have a selection.
 * filterMap is keyed by filter id. A filter with an entry is drawn in a semibold asset font, with
 * a count of its selected values. Every other row falls back to the typeface captured when its
 * view holder was built. Taps on a row go to BlogClickListener, which is given this adapter and
 * the row's filter.
 */
package app.dashboard.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.filterSort.FilterResponse

class FilterListAdapter(
    private val activity: FragmentActivity,
    private val list: List<FilterResponse>,
    private val filterMap: HashMap<String, String>,
    val onFilterSelected: (filterResponse: FilterResponse) -> Unit
) :
    RecyclerView.Adapter<FilterListAdapter.FilterViewHolder>() {

    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.tv_filter)
        val rootView: RelativeLayout = view.findViewById(R.id.rl_root_view)
        /**
         * Captured before any bind changes the font, so a recycled row that showed a selected
         * filter can be put back to the layout's own typeface.
         */
        val defaultTypeface: Typeface? = label.typeface
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FilterViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.filter_list_background, parent, false)
    )

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val filter = list[position]
        holder.label.text = filter.label

        // Example: a stored value of " red  blue " trims to "red  blue", splits into "red", "" and
        // "blue", drops the empty part and shows "Size (2)".
        if (filterMap.containsKey(filter.id)) {
            try {
                holder.label.typeface =
                    Typeface.createFromAsset(activity.assets, "fonts/Poppins-SemiBold.ttf")
            } catch (e: Exception) {
                // If the font asset cannot be loaded, the label keeps its current typeface and the
                // count is still shown.
                e.printStackTrace()
            }
            // number of space-separated values selected for this filter
            holder.label.text = "${filter.label} " +
                    "(${filterMap[filter.id].toString().trim().splitToSequence(' ')
                        .filter { it.isNotEmpty() }.toList().size})"
        } else {
            holder.label.typeface = holder.defaultTypeface
        }

        holder.rootView.setOnClickListener(BlogClickListener(this, 4, filter))
    }

    override fun getItemCount() = list.size
}
