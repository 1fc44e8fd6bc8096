/*
 * Binds the success dialog variant that adds a validity-period TextView, giving six typed child
 * references alongside the ConstraintLayout root. The flow matches the other bindings here:
 * inflate builds the tree from layout_activate_success_show_validity_period_dialog, and bind looks
 * up each id under the root. bind then either constructs the binding or throws naming the first
 * absent view. The extra view is searched fourth, after st_line_two and before tv_cancel_hint, so
 * that order decides which name is reported when several views are missing.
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

public final class LayoutActivateSuccessShowValidityPeriodDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout confirmResultPart;

  @NonNull
  public final ImageView ivActivateRobot;

  @NonNull
  public final View stLineTwo;

  @NonNull
  public final TextView tvActivateValidityPeriod;

  @NonNull
  public final TextView tvCancelHint;

  @NonNull
  public final TextView tvEditTextTips;

  /**
   * Private; bind supplies all six views only after confirming that each one exists.
   */
  private LayoutActivateSuccessShowValidityPeriodDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout confirmResultPart, @NonNull ImageView ivActivateRobot,
      @NonNull View stLineTwo, @NonNull TextView tvActivateValidityPeriod,
      @NonNull TextView tvCancelHint, @NonNull TextView tvEditTextTips) {
    this.rootView = rootView;
    this.confirmResultPart = confirmResultPart;
    this.ivActivateRobot = ivActivateRobot;
    this.stLineTwo = stLineTwo;
    this.tvActivateValidityPeriod = tvActivateValidityPeriod;
    this.tvCancelHint = tvCancelHint;
    this.tvEditTextTips = tvEditTextTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivateSuccessShowValidityPeriodDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is left detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivateSuccessShowValidityPeriodDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent may be given only so its layout params apply; false keeps the inflater from
    // attaching. A true attachToParent with a null parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.layout_activate_success_show_validity_period_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivateSuccessShowValidityPeriodDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.confirm_result_part;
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

      // An older copy of the layout without tv_activate_validity_period would stop here and throw,
      // even though the first three views matched.
      id = R.id.tv_activate_validity_period;
      TextView tvActivateValidityPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvActivateValidityPeriod == null) {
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

      // The root is cast on the assumption that the layout's top element is a ConstraintLayout;
      // otherwise ClassCastException is thrown.
      return new LayoutActivateSuccessShowValidityPeriodDialogBinding((ConstraintLayout) rootView,
          confirmResultPart, ivActivateRobot, stLineTwo, tvActivateValidityPeriod, tvCancelHint,
          tvEditTextTips);
    }
    // For example, with every view present except tv_editText_tips, all five earlier lookups
    // succeed and id ends on R.id.tv_editText_tips, which becomes the reported name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
