/*
 * Formats a date chosen in a DatePickerDialog as day, month and year text and hands it to the
 * stored callback.
 */
package app.checkout;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlin.jvm.functions.Function1;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Function1 onDateSet;

    public DateSetListener(Function1 function1) {
        this.onDateSet = function1;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        Function1 function1 = this.onDateSet;
        // The picker reports months from zero, hence the +1; day 5 of month index 0 in year y
        // gives "5/ 1/ y", with a space after each slash.
        function1.invoke(i3 + "/ " + (i2 + 1) + "/ " + i);
    }
}
