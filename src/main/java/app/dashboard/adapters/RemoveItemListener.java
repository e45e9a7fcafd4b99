/*
 * Handles a tap on a list row, chosen by kind. Kind 0 deletes a saved search entry, saves the
 * shorter list to the store slot named by the adapter's query, and animates the removal. Any other
 * kind opens the app item at the captured position through the adapter's click callback. Kind 0
 * reads the row's current position from the view tree at click time, not the position captured at
 * bind time.
 */
package app.dashboard.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import myapps.AppModel;
import app.applist.AppListAdapter;
import app.data.AppDataStore;
import kotlin.jvm.internal.Intrinsics;

public final class RemoveItemListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int kind;
    
    public RemoveItemListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    /**
     * Walks up from the clicked view to the direct child of the enclosing RecyclerView and asks
     * for its adapter position, which can be NO_POSITION while the row is being removed or laid
     * out. If no ancestor sits directly in a RecyclerView, the walk ends at null and the bind-time
     * fallback is returned.
     */
    private static int currentPosition(View view, int fallback) {
        View child = view;
        while (child != null && !(child.getParent() instanceof RecyclerView)) {
            child = child.getParent() instanceof View ? (View) child.getParent() : null;
        }
        if (child == null) {
            return fallback;
        }
        return ((RecyclerView) child.getParent()).getChildAdapterPosition(child);
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                SearchListAdapter searchListAdapter = (SearchListAdapter) adapter;
                // Earlier removals shift the rows below them: deleting row 1 of 4 makes the old
                // row 3 into row 2, so the captured position would be stale.
                int i = currentPosition(view, position);
                // A row with no adapter position is ignored, so no entry is removed.
                if (i == RecyclerView.NO_POSITION) {
                    return;
                }
                Intrinsics.checkNotNullParameter(searchListAdapter, "this$0");
                ArrayList<String> arrayList = searchListAdapter.getItems();
                // Throws IndexOutOfBoundsException if i is outside the list.
                arrayList.remove(i);
                // the list type decides where the remaining entries are saved
                String str = searchListAdapter.query;
                // Each hash test is followed by an equals check, so only an exact product, post or
                // page takes its branch; any other query, including one with a matching hash,
                // falls through to the custom store. A null query throws NullPointerException
                // here.
                int hashCode = str.hashCode();
                Context context = searchListAdapter.getContext();
                if (hashCode == -309474065) {
                    if (str.equals("product")) {
                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = new AppDataStore();
                        }
                        AppDataStore dataStore = AppDataStore.instance;
                        Intrinsics.checkNotNull(dataStore);
                        dataStore.setProduct_Search(context, arrayList);
                        searchListAdapter.notifyItemRemoved(i);
                        return;
                    }
                } else if (hashCode != 3433103) {
                    if (hashCode == 3446944 && str.equals("post")) {
                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = new AppDataStore();
                        }
                        AppDataStore dataStore = AppDataStore.instance;
                        Intrinsics.checkNotNull(dataStore);
                        dataStore.setPost_Search(context, arrayList);
                        searchListAdapter.notifyItemRemoved(i);
                        return;
                    }
                } else if (str.equals("page")) {
                    if (AppDataStore.instance == null) {
                        AppDataStore.instance = new AppDataStore();
                    }
                    AppDataStore dataStore = AppDataStore.instance;
                    Intrinsics.checkNotNull(dataStore);
                    dataStore.setPage_Search(context, arrayList);
                    searchListAdapter.notifyItemRemoved(i);
                    return;
                }
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = new AppDataStore();
                }
                AppDataStore dataStore = AppDataStore.instance;
                Intrinsics.checkNotNull(dataStore);
                dataStore.setCustom_Search(context, arrayList);
                searchListAdapter.notifyItemRemoved(i);
                break;
            }
            default: {
                // Uses the bind-time position without recomputing it; if no item is found at that
                // position, the tap does nothing.
                final AppListAdapter appListAdapter = (AppListAdapter) adapter;
                final int i2 = position;
                Intrinsics.checkNotNullParameter(appListAdapter, "this$0");
                AppModel appModel = (AppModel) appListAdapter.getItem(i2);
                if (appModel != null) {
                    appListAdapter.onItemClick.invoke(appModel);
                    break;
                }
                break;
            }
        }
    }
}
