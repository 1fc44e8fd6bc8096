/*
 * Wraps the exit-confirmation dialog layout as a root ConstraintLayout plus four TextViews held in
 * final fields. Both inflate overloads build the view tree from
 * R.layout.layout_confirm_exit_app_dialog and hand its root to bind. bind finds each child by id,
 * then either returns a new binding or throws a NullPointerException naming the first id it could
 * not find.
 */
package com.pelvador.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvador.radio.R;

public final class LayoutConfirmExitAppDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvConfirmCancel;

  @NonNull
  public final TextView tvConfirmExit;

  @NonNull
  public final TextView tvExitHint;

  @NonNull
  public final TextView tvWhetherExitTips;

  /**
   * Private, so instances come only from bind, after all four lookups have returned non-null
   * views.
   */
  private LayoutConfirmExitAppDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvConfirmCancel, @NonNull TextView tvConfirmExit,
      @NonNull TextView tvExitHint, @NonNull TextView tvWhetherExitTips) {
    this.rootView = rootView;
    this.tvConfirmCancel = tvConfirmCancel;
    this.tvConfirmExit = tvConfirmExit;
    this.tvExitHint = tvExitHint;
    this.tvWhetherExitTips = tvWhetherExitTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfirmExitAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfirmExitAppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is the layout root rather
    // than parent, and parent only supplies LayoutParams. A true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_confirm_exit_app_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfirmExitAppDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.tv_confirm_cancel;
      TextView tvConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm_exit;
      TextView tvConfirmExit = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmExit == null) {
        break missingId;
      }

      id = R.id.tv_exit_hint;
      TextView tvExitHint = ViewBindings.findChildViewById(rootView, id);
      if (tvExitHint == null) {
        break missingId;
      }

      id = R.id.tv_whether_exit_tips;
      TextView tvWhetherExitTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWhetherExitTips == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new LayoutConfirmExitAppDialogBinding((ConstraintLayout) rootView, tvConfirmCancel,
          tvConfirmExit, tvExitHint, tvWhetherExitTips);
    }
    // Turns the numeric id into its resource name in the form package:id/name, for example ending
    // in id/tv_exit_hint, so the message shows which view is absent rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
