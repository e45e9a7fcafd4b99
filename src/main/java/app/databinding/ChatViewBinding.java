/*
 * Bundles the root FrameLayout of a chat screen with its chat view, an avatar ImageView and a
 * title bar, each stored once in a final field by the constructor; getRoot returns the FrameLayout
 * so the holder can be used wherever a ViewBinding is expected.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.appmysite.chatlibrary.AMSChatViewImpl;

import androidx.viewbinding.ViewBinding;

public final class ChatViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AMSChatViewImpl chatView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final AMSTitleBar titleBar;

  public ChatViewBinding(@NonNull FrameLayout rootView, @NonNull AMSChatViewImpl chatView,
      @NonNull ImageView avatarImage, @NonNull AMSTitleBar titleBar) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.avatarImage = avatarImage;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
