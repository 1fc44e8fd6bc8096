/*
 * Binds the no-countdown form of the validity-period success dialog: a ConstraintLayout root plus
 * six typed child views, the same ids as the validity-period binding. inflate reads
 * layout_activate_success_show_validity_period_no_countdown_dialog and passes the root to bind.
 * bind checks each id in turn and either fills the final fields through the private constructor or
 * throws for the first gap. Nothing in the class changes after construction, so one instance
 * always refers to one view tree.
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

public final class LayoutActivateSuccessShowValidityPeriodNoCountdownDialogBinding implements ViewBinding {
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
   * Reached only from bind once all six lookups are non-null, which is what lets every field be
   * declared NonNull.
   */
  private LayoutActivateSuccessShowValidityPeriodNoCountdownDialogBinding(
      @NonNull ConstraintLayout rootView, @NonNull RelativeLayout confirmResultPart,
      @NonNull ImageView ivActivateRobot, @NonNull View stLineTwo,
      @NonNull TextView tvActivateValidityPeriod, @NonNull TextView tvCancelHint,
      @NonNull TextView tvEditTextTips) {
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
  public static LayoutActivateSuccessShowValidityPeriodNoCountdownDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides later where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivateSuccessShowValidityPeriodNoCountdownDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater and done by addView below. That addView dereferences
    // parent, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_activate_success_show_validity_period_no_countdown_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivateSuccessShowValidityPeriodNoCountdownDialogBinding bind(
      @NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.confirm_result_part;
      // The local's declared type fixes the expected class; a matching id on a different view type
      // throws ClassCastException instead of being reported as missing.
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

      // Fourth lookup; if it fails, the three earlier views are dropped and the error names
      // tv_activate_validity_period.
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

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new LayoutActivateSuccessShowValidityPeriodNoCountdownDialogBinding(
          (ConstraintLayout) rootView, confirmResultPart, ivActivateRobot, stLineTwo,
          tvActivateValidityPeriod, tvCancelHint, tvEditTextTips);
    }
    // id holds whichever lookup broke out first, turned into its full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
