/*
 * Routes a tap on a row in one of three adapters to the matching callback, chosen by a mode fixed
 * at construction. Mode 0 passes the position and list to an image-click function. Mode 1 logs the
 * tap and forwards the page item to a category menu adapter's listener, and any other mode does
 * the same through a sub-menu adapter's listener. The fields are untyped and are cast inside
 * onClick, so the mode must match the objects passed in.
 */
package app.dashboard.adapters;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.menu.CategoryClickListener;
import app.menu.CategoryMenuAdapter;
import app.menu.PageItem;
import app.menu.SubMenuAdapter;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Holds the ArrayList in mode 0 or the adapter in every other mode, and is cast according to
     * mode.
     */
    public final Object extra;
    /**
     * Captured when the listener is built and never recomputed, so it is the row's position at
     * bind time.
     */
    public final int position;
    public final Object callback;
    public final int mode;

    /**
     * Always sets mode 0, the only branch that casts to a Function2 and an ArrayList.
     */
    public ClickActionListener(Function2 onImageClicked, int position, ArrayList list) {
        this.callback = onImageClicked;
        this.position = position;
        this.extra = list;
        this.mode = 0;
    }

    /**
     * Mode 1 needs a CategoryMenuAdapter and any other nonzero value needs a SubMenuAdapter;
     * passing 0 makes onClick throw ClassCastException when it casts the PageItem to Function2.
     */
    public ClickActionListener(int position, PageItem item, RecyclerView.Adapter adapter, int mode) {
        this.position = position;
        this.callback = item;
        this.extra = adapter;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // mode selects which adapter's click handler runs
        switch (mode) {
            case 0:
                Function2 onImageClicked = (Function2) callback;
                int pos = position;
                ArrayList list = (ArrayList) extra;
                Intrinsics.checkNotNullParameter(onImageClicked, "$onImageClicked");
                Intrinsics.checkNotNullParameter(list, "$list");
                onImageClicked.invoke(pos, list);
                break;
            case 1:
                PageItem item = (PageItem) callback;
                CategoryMenuAdapter adapter = (CategoryMenuAdapter) extra;
                int pos1 = position;
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // Any exception from logging or from the listener is caught and printed, so a
                // failing handler never escapes the click.
                try {
                    // For position 3 and label Home the message is Inside  CLicked3----, then the
                    // item's toString, then -----Home.
                    StringBuilder sb = new StringBuilder();
                    sb.append("Inside  CLicked");
                    sb.append(pos1);
                    sb.append("----");
                    sb.append(item);
                    sb.append("-----");
                    sb.append(item.label);
                    String msg = sb.toString();
                    Intrinsics.checkNotNullParameter(msg, "message");
                    Log.i("Base Library", msg);
                    CategoryClickListener clickListener = adapter.clickListener;
                    // With no listener set, the tap is only logged.
                    if (clickListener != null) {
                        clickListener.onCategoryClick(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Every mode other than 0 and 1 reaches this branch, so extra must be a
            // SubMenuAdapter.
            default:
                PageItem item1 = (PageItem) callback;
                SubMenuAdapter adapter1 = (SubMenuAdapter) extra;
                int pos2 = position;
                Intrinsics.checkNotNullParameter(item1, "$item");
                Intrinsics.checkNotNullParameter(adapter1, "this$0");
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Inside  CLicked");
                    sb.append(pos2);
                    sb.append("----");
                    sb.append(item1);
                    sb.append("-----");
                    sb.append(item1.label);
                    String msg = sb.toString();
                    Intrinsics.checkNotNullParameter(msg, "message");
                    Log.i("Base Library", msg);
                    CategoryClickListener clickListener = adapter1.clickListener;
                    if (clickListener != null) {
                        clickListener.onSubMenuClick(item1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
