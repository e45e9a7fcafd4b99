/*
 * Shows each language's name and translated title beside a radio button whose state comes from the
 * model's isChecked. A click only reports the item to onLanguageSelected, and the adapter itself
 * changes no model. Each row's RadioButton stands on its own, so clearing the other rows depends
 * on the owner updating the models and rebinding.
 */
package app.dashboard.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.customerLanguage.CustomerLanguageModel

class LanguageAdapter(
    private val itemList: ArrayList<CustomerLanguageModel>,
    context: Context?,
    val onLanguageSelected: (CustomerLanguageModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = itemList.size

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_item_language, parent, false
        )
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: LanguageViewHolder = holder as LanguageViewHolder
        val item: CustomerLanguageModel = itemList[position]

        val name: String?
        name = item.name
        viewHolder.nameView.text = name
        val title: String?
        title = item.title
        viewHolder.titleView.text = title

        val isChecked: Boolean
        isChecked = item.isChecked
        // The checked state is set on every bind because a recycled holder would otherwise keep
        // the previous row's state.
        viewHolder.radioButton.isChecked = isChecked
        // The listener is attached to the radio button only, so taps elsewhere on the row do
        // nothing.
        viewHolder.radioButton.setOnClickListener {
            onLanguageSelected(item)
        }
    }

    inner class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView
        val titleView: TextView
        val radioButton: RadioButton

        init {
            nameView = view.findViewById(R.id.tv_language)
            titleView = view.findViewById(R.id.tv_translation)
            radioButton = view.findViewById(R.id.btn_radio)
        }
    }
}
