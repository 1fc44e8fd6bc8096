/*
 * Wraps the success-dialog layout so callers get its root ConstraintLayout and five child views as
 * typed fields instead of looking each one up. Both inflate overloads build the view tree and pass
 * it to bind, which finds every child by id in a fixed order and then calls the private
 * constructor. bind can also be called directly on a tree that is already inflated. All fields are
 * final and set once, so a binding stays tied to the one tree it was built from.
 */
package com.pelvador.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvador.radio.R;

public final class LayoutActivateSuccessDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout confirmResultPart;

  @NonNull
  public final ImageView ivActivateRobot;

  @NonNull
  public final View stLineTwo;

  @NonNull
  public final TextView tvCancelHint;

  @NonNull
  public final TextView tvEditTextTips;

  /**
   * Private, so bind is the only way to get an instance, and bind reaches this call only after
   * every lookup has returned non-null.
   */
  private LayoutActivateSuccessDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout confirmResultPart, @NonNull ImageView ivActivateRobot,
      @NonNull View stLineTwo, @NonNull TextView tvCancelHint, @NonNull TextView tvEditTextTips) {
    this.rootView = rootView;
    this.confirmResultPart = confirmResultPart;
    this.ivActivateRobot = ivActivateRobot;
    this.stLineTwo = stLineTwo;
    this.tvCancelHint = tvCancelHint;
    this.tvEditTextTips = tvEditTextTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivateSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivateSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still handing over parent lets the inflater take layout params from
    // parent without adding the view; the addView below does the attaching. If attachToParent is
    // true and parent is null, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_activate_success_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivateSuccessDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.confirm_result_part;
      // The type comes from the assignment, so a view that has this id but is not a RelativeLayout
      // fails with ClassCastException instead of breaking out.
      RelativeLayout confirmResultPart = ViewBindings.findChildViewById(rootView, id);
      if (confirmResultPart == null) {
        break missingId;
      }

      id = R.id.iv_activate_robot;
      ImageView ivActivateRobot = ViewBindings.findChildViewById(rootView, id);
      if (ivActivateRobot == null) {
        break missingId;
      }

      id = R.id.st_line_two;
      View stLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (stLineTwo == null) {
        break missingId;
      }

      id = R.id.tv_cancel_hint;
      TextView tvCancelHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelHint == null) {
        break missingId;
      }

      id = R.id.tv_editText_tips;
      TextView tvEditTextTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTextTips == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LayoutActivateSuccessDialogBinding((ConstraintLayout) rootView,
          confirmResultPart, ivActivateRobot, stLineTwo, tvCancelHint, tvEditTextTips);
    }
    // For example, if confirm_result_part is found but iv_activate_robot is not, id still holds
    // R.id.iv_activate_robot, so the message names that view and no later lookups run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
