/*
 * Opens a searchable multi-select dialog for a text field that holds comma-separated option names.
 * The id picks which form owns the dialog: 0 for the filter screen, any other value for the
 * checkout field editor. Both branches follow the same steps with different helper classes. They
 * parse the field's text and mark the matching options in the shared list as selected. They then
 * inflate the popup, show it as an AlertDialog, and fill its list. Finally they wire the search
 * box, the cancel button and the done button to that same option list, so changes made in the
 * dialog land on the list's items.
 */
package app.checkout;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.melririo.android.R;
import app.melririo.android.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.base.BaseFragment;
import app.base.SimpleListAdapter;
import app.ui.DialogClickHandler;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MultiSelectClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and also sets how fragment is cast: 0 needs a FilterFragment2,
     * any other value a CheckoutFieldEditorFragment.
     */
    public final int id;
    public final EditText editText;
    /**
     * Holds MultipleOptionData items and is shared by the adapter, the search listener and the
     * done handler, so all of them see the same selection flags.
     */
    public final ArrayList arrayList;
    public final BaseFragment fragment;
    /**
     * Receives the result when the done handler writes the chosen names back to the field.
     */
    public final Function1 onDataInput;

    public MultiSelectClickListener(EditText editText, ArrayList arrayList, BaseFragment baseFragment, Function1 function1, int id) {
        this.id = id;
        this.editText = editText;
        this.arrayList = arrayList;
        this.fragment = baseFragment;
        this.onDataInput = function1;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                ArrayList mainList = arrayList;
                FilterFragment2 filterFragment = (FilterFragment2) fragment;
                Function1 onDataInput = this.onDataInput;
                EditText editText = this.editText;
                String obj2 = editText.getText().toString();
                List list = null;
                // Empty text skips parsing entirely, so no option is marked.
                if (obj2.length() > 0) {
                    // "Red, Blue" splits into "Red" and " Blue"; the trim below turns these into
                    // "Red" and "Blue" before they are compared with option names.
                    list = StringsKt.split(obj2, new String[]{","}, false, 0);
                }
                // Mark the options already listed in the text field as selected
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        String trim = StringsKt.trim((CharSequence) (String) it.next()).toString();
                        ArrayList arrayList1 = new ArrayList();
                        Iterator it1 = mainList.iterator();
                        while (it1.hasNext()) {
                            Object next = it1.next();
                            // Names must match exactly, including case, after trimming; when
                            // several options share a name, only the first is marked.
                            if (Intrinsics.areEqual(((MultipleOptionData) next).getName(), trim)) {
                                arrayList1.add(next);
                            }
                        }
                        // Options are only ever set to selected here and never cleared, so any
                        // flag already set on an item stays set.
                        if (!arrayList1.isEmpty()) {
                            ((MultipleOptionData) CollectionsKt.first(arrayList1)).setSelected(true);
                        }
                    }
                }
                // Pairs the text field with the callback; the done button's listener uses it to
                // write the chosen values back.
                EditTextUpdater updateFilterState = new EditTextUpdater(editText, onDataInput);
                // Inflated with no parent, so the dialog, not the fragment's layout, owns the
                // view.
                View dialog = filterFragment.getLayoutInflater().inflate(R.layout.layout_multiselect_popup, null);
                SearchView boxQuery = (SearchView) dialog.findViewById(R.id.search_view);
                RecyclerView currentObjectList = (RecyclerView) dialog.findViewById(R.id.rv_options);
                Button url = (Button) dialog.findViewById(R.id.btn_cancel);
                Button refreshFilters = (Button) dialog.findViewById(R.id.btn_done);
                boxQuery.setActivated(true);
                boxQuery.setQueryHint(filterFragment.getString(R.string.type_your_keyword));
                // Expands the search view and makes it non-iconified so the query box is open at
                // once instead of showing only an icon.
                boxQuery.onActionViewExpanded();
                boxQuery.setIconified(false);
                boxQuery.setFocusable(false);
                boxQuery.requestFocusFromTouch();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(filterFragment.requireContext());
                dialogBuilder.setView(dialog);
                dialogBuilder.setCancelable(true);
                AlertDialog dialog1 = dialogBuilder.create();
                // The dialog is shown before its list gets an adapter, which works because the
                // RecyclerView is set up later on the same thread, before anything is drawn.
                dialog1.show();
                FilterCheckboxItemBinder disableCheckboxListener = new FilterCheckboxItemBinder(mainList);
                // Each row uses the checkbox item layout, and the binder gets the same list so row
                // changes can update the items.
                SimpleListAdapter adapter = new SimpleListAdapter(R.layout.layout_item_checkbox, mainList, disableCheckboxListener);
                currentObjectList.setLayoutManager(new LinearLayoutManager(filterFragment.requireContext()));
                currentObjectList.setAdapter(adapter);
                // The search listener gets the list view, the full list and the adapter so it can
                // swap in filtered rows as the query changes.
                boxQuery.setOnQueryTextListener(new OptionSearchListener(currentObjectList, mainList, adapter));
                url.setOnClickListener(new ClickHandler(1, dialog1));
                // Done receives the option list, the text updater and the dialog; cancel gets only
                // the dialog.
                refreshFilters.setOnClickListener(new MinusClickListener(mainList, updateFilterState, dialog1, 0));
                return;
            default:
                // Mirrors case 0 step for step, using the editor fragment's own binder, search and
                // button listener classes.
                ArrayList mainList1 = arrayList;
                CheckoutFieldEditorFragment editorFragment = (CheckoutFieldEditorFragment) fragment;
                Function1 onDataInputCallback = this.onDataInput;
                EditText input = this.editText;
                String obj3 = input.getText().toString();
                List obj;
                if (obj3.length() > 0) {
                    obj = StringsKt.split(obj3, new String[]{","}, false, 0);
                } else {
                    obj = null;
                }
                // Mark the options already listed in the text field as selected
                if (obj != null) {
                    Iterator it2 = obj.iterator();
                    while (it2.hasNext()) {
                        String trim = StringsKt.trim((CharSequence) (String) it2.next()).toString();
                        ArrayList arrayList1 = new ArrayList();
                        Iterator it1 = mainList1.iterator();
                        while (it1.hasNext()) {
                            Object next = it1.next();
                            if (Intrinsics.areEqual(((MultipleOptionData) next).getName(), trim)) {
                                arrayList1.add(next);
                            }
                        }
                        if (!arrayList1.isEmpty()) {
                            ((MultipleOptionData) CollectionsKt.first(arrayList1)).setSelected(true);
                        }
                    }
                }
                EditTextBinder editTextUpdater = new EditTextBinder(input, onDataInputCallback);
                View editTextBox = editorFragment.getLayoutInflater().inflate(R.layout.layout_multiselect_popup, null);
                SearchView checkboxList = (SearchView) editTextBox.findViewById(R.id.search_view);
                RecyclerView newListener = (RecyclerView) editTextBox.findViewById(R.id.rv_options);
                Button dropdown = (Button) editTextBox.findViewById(R.id.btn_cancel);
                Button spinner = (Button) editTextBox.findViewById(R.id.btn_done);
                checkboxList.setActivated(true);
                checkboxList.setQueryHint(editorFragment.getString(R.string.type_your_keyword));
                checkboxList.onActionViewExpanded();
                checkboxList.setIconified(false);
                checkboxList.setFocusable(false);
                checkboxList.requestFocusFromTouch();
                AlertDialog.Builder editTextDialogBuilder = new AlertDialog.Builder(editorFragment.requireContext());
                editTextDialogBuilder.setView(editTextBox);
                editTextDialogBuilder.setCancelable(true);
                AlertDialog dialog2 = editTextDialogBuilder.create();
                dialog2.show();
                CheckboxItemBinder checkboxListener = new CheckboxItemBinder(mainList1);
                SimpleListAdapter adapter2 = new SimpleListAdapter(R.layout.layout_item_checkbox, mainList1, checkboxListener);
                newListener.setLayoutManager(new LinearLayoutManager(editorFragment.requireContext()));
                newListener.setAdapter(adapter2);
                checkboxList.setOnQueryTextListener(new ProductSearchListener(newListener, mainList1, adapter2));
                dropdown.setOnClickListener(new DialogClickHandler(2, dialog2));
                // The done button gets the option list, the text updater and the dialog, as in
                // case 0.
                spinner.setOnClickListener(new AddToCartClickListener(mainList1, editTextUpdater, dialog2));
                return;
        }
    }
}
