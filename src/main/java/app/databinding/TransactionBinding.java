package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.button.AMSButtonView;

/**
 * Binds the order result screen (fragment_transaction): the status image, label and message, the orders button and the home link.
 */
public final class TransactionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AMSButtonView btnAction;

  @NonNull
  public final ImageView ivTransactionStatus;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTransactionLabel;

  public TransactionBinding(@NonNull FrameLayout rootView,
      @NonNull AMSButtonView btnAction,
      @NonNull ImageView ivTransactionStatus,
      @NonNull TextView tvHome,
      @NonNull TextView tvMessage,
      @NonNull TextView tvTransactionLabel) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivTransactionStatus = ivTransactionStatus;
    this.tvHome = tvHome;
    this.tvMessage = tvMessage;
    this.tvTransactionLabel = tvTransactionLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
