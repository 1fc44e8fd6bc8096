/*
 * Gives typed fields for the six views of the layout_recently_played layout: three ImageViews, a
 * ConstraintLayout, a MyRecyclerView and a TextView. Callers inflate through one of the inflate
 * overloads, which call bind, or call bind directly on a root they already have. bind finds each
 * ID in a fixed order and throws naming the first one it cannot find. A returned binding therefore
 * has all six views plus the root.
 */
package com.pelvador.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvador.radio.R;
import com.pelvador.radio.component.MyRecyclerView;

public final class LayoutRecentlyPlayedBinding implements ViewBinding {
  /**
   * This is the root passed to bind; getRoot returns it as a ConstraintLayout without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnRecentlyPlayBack;

  @NonNull
  public final ImageView btnRecentlyPlayClean;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final ConstraintLayout recentlyPlayedEmptyView;

  @NonNull
  public final MyRecyclerView recentlyPlayedRcv;

  @NonNull
  public final TextView tvRecentlyPlayedHint;

  /**
   * The constructor is private, so instances come only from bind. It stores the references without
   * further checks, because bind has already rejected nulls.
   */
  private LayoutRecentlyPlayedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnRecentlyPlayBack, @NonNull ImageView btnRecentlyPlayClean,
      @NonNull ImageView imgEmpty, @NonNull ConstraintLayout recentlyPlayedEmptyView,
      @NonNull MyRecyclerView recentlyPlayedRcv, @NonNull TextView tvRecentlyPlayedHint) {
    this.rootView = rootView;
    this.btnRecentlyPlayBack = btnRecentlyPlayBack;
    this.btnRecentlyPlayClean = btnRecentlyPlayClean;
    this.imgEmpty = imgEmpty;
    this.recentlyPlayedEmptyView = recentlyPlayedEmptyView;
    this.recentlyPlayedRcv = recentlyPlayedRcv;
    this.tvRecentlyPlayedHint = tvRecentlyPlayedHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload creates the root with no parent, so the root has no container layout params and
   * is not attached anywhere.
   */
  @NonNull
  public static LayoutRecentlyPlayedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout params suit it, never to attach.
   * addView attaches the root when attachToParent is true, and that requires a non-null parent.
   */
  @NonNull
  public static LayoutRecentlyPlayedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_recently_played, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind runs after addView, a missing view throws after the root has already joined
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutRecentlyPlayedBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // The lookups run in field order, and a break leaves id at the failed ID. For example, with
    // btn_recently_play_clean and tv_recently_played_hint both absent, btn_recently_play_clean is
    // reached first and is the one reported.
    missingId: {
      id = R.id.btn_recently_play_back;
      ImageView btnRecentlyPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (btnRecentlyPlayBack == null) {
        break missingId;
      }

      id = R.id.btn_recently_play_clean;
      ImageView btnRecentlyPlayClean = ViewBindings.findChildViewById(rootView, id);
      if (btnRecentlyPlayClean == null) {
        break missingId;
      }

      // Each lookup is scoped to this root, so IDs such as img_empty and recently_played_rcv can
      // also exist in other layouts without clashing here.
      id = R.id.img_empty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.recently_played_empty_view;
      ConstraintLayout recentlyPlayedEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (recentlyPlayedEmptyView == null) {
        break missingId;
      }

      id = R.id.recently_played_rcv;
      MyRecyclerView recentlyPlayedRcv = ViewBindings.findChildViewById(rootView, id);
      if (recentlyPlayedRcv == null) {
        break missingId;
      }

      id = R.id.tv_recently_played_hint;
      TextView tvRecentlyPlayedHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentlyPlayedHint == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root is of another
      // type, even with all six views found.
      return new LayoutRecentlyPlayedBinding((ConstraintLayout) rootView, btnRecentlyPlayBack,
          btnRecentlyPlayClean, imgEmpty, recentlyPlayedEmptyView, recentlyPlayedRcv,
          tvRecentlyPlayedHint);
    }
    // This runs only after a break. getResourceName turns id into a readable name, and the
    // NullPointerException stops bind from returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
