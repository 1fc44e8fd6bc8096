/*
 * Gives typed fields for the two views of the layout_select_result layout: a ConstraintLayout and
 * a MyRecyclerView. Either inflate overload inflates the layout and calls bind, which throws on
 * the first of the two IDs it cannot find. A returned binding therefore holds both views and the
 * root.
 */
package com.pelvador.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvador.radio.R;
import com.pelvador.radio.component.MyRecyclerView;

public final class LayoutSelectResultBinding implements ViewBinding {
  /**
   * This is the root passed to bind, stored as ConstraintLayout so getRoot needs no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout globalSearchEmptyView;

  @NonNull
  public final MyRecyclerView searchRadioRcv;

  /**
   * The constructor is private, so bind is the only caller, and both views are already checked as
   * non-null.
   */
  private LayoutSelectResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout globalSearchEmptyView, @NonNull MyRecyclerView searchRadioRcv) {
    this.rootView = rootView;
    this.globalSearchEmptyView = globalSearchEmptyView;
    this.searchRadioRcv = searchRadioRcv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses the parent only for layout params. When attachToParent is true, addView
   * attaches the root and needs a non-null parent.
   */
  @NonNull
  public static LayoutSelectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_select_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectResultBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // The two lookups run in order and a break keeps the failing ID. For example, if both are
    // missing, global_search_empty_view is checked first and is the one reported.
    missingId: {
      id = R.id.global_search_empty_view;
      ConstraintLayout globalSearchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (globalSearchEmptyView == null) {
        break missingId;
      }

      id = R.id.search_radio_rcv;
      MyRecyclerView searchRadioRcv = ViewBindings.findChildViewById(rootView, id);
      if (searchRadioRcv == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root is of a
      // different type.
      return new LayoutSelectResultBinding((ConstraintLayout) rootView, globalSearchEmptyView,
          searchRadioRcv);
    }
    // The int ID becomes a readable resource name for the message. The NullPointerException means
    // bind never returns a binding with a null view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
