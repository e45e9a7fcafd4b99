/*
 * Callback contract for an adapter's result and for selection changes along element paths.
 */
package app.model;

import java.util.ArrayList;

import app.lists.ListAdapter;

public interface Listener {
    void onResult(ListAdapter adapter, Object result);

    void onSelectionChanged(ElementPath path, int index, ArrayList results, ElementPath current);
}
