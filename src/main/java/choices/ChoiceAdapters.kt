package choices

import android.widget.CheckBox

/** The choice lists' adapters, as far as the click dispatcher reads them. */
class ChoiceAdapters {
    /** A choice row: its check box. */
    class ChoiceHolder(val checkBox: CheckBox)
}
