/*
 * Passes the option tied to a newly checked radio button to a callback. It finds the button's
 * position among the group's children and picks the list entry at that position.
 */
package app.checkout;

import android.widget.RadioGroup;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class RadioOptionSelectListener implements RadioGroup.OnCheckedChangeListener {
    public final Function1 onDataInput;
    public final List list;

    /**
     * The list order must match the order of the group's child views, since the index of the child
     * is used as the index of the list entry.
     */
    public RadioOptionSelectListener(List checkoutOptionData, Function1 function1) {
        this.onDataInput = function1;
        this.list = checkoutOptionData;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        Function1 function1 = this.onDataInput;
        List list = this.list;
        // When the third child is checked, indexOfChild gives 2 and list.get(2) is sent to the
        // callback.
        function1.invoke(list.get(radioGroup.indexOfChild(radioGroup.findViewById(i))));
    }
}
