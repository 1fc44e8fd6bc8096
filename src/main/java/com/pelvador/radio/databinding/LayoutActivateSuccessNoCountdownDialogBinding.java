/*
 * Binds layout_activate_success_no_countdown_dialog to the same five child ids, in the same order,
 * as the plain success-dialog binding. The one difference is which layout resource the inflate
 * path reads. Either inflate overload produces the root and hands it to bind. bind resolves each
 * child under the root, stops at the first one it cannot find, and otherwise builds the object
 * through the private constructor. Callers that already hold an inflated root can skip inflate and
 * call bind themselves.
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

public final class LayoutActivateSuccessNoCountdownDialogBinding implements ViewBinding {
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
   * Only bind calls this, after all five lookups succeed, so no field is ever null.
   */
  private LayoutActivateSuccessNoCountdownDialogBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutActivateSuccessNoCountdownDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivateSuccessNoCountdownDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attaching is left to the explicit addView. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_activate_success_no_countdown_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivateSuccessNoCountdownDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.confirm_result_part;
      // Each found view is assigned to a typed local, so a view with the right id but the wrong
      // class throws ClassCastException rather than counting as missing.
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

      // Throws ClassCastException if the layout root is anything other than a ConstraintLayout.
      return new LayoutActivateSuccessNoCountdownDialogBinding((ConstraintLayout) rootView,
          confirmResultPart, ivActivateRobot, stLineTwo, tvCancelHint, tvEditTextTips);
    }
    // Reached only through a break, so id is the first lookup that returned null. For example, a
    // missing tv_cancel_hint reports that name even though three views were already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
