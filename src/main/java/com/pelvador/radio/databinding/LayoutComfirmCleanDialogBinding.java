/*
 * Binds the confirm-clean dialog layout, which holds a ConstraintLayout root and four TextViews:
 * two that serve as the cancel and confirm controls, a title and a tips line. Both inflate
 * overloads end in bind. bind resolves btn_clear_cancel, btn_clear_confirm, tv_clear_data_title
 * and tv_editText_tips in order, then either builds the binding through the private constructor or
 * throws naming the first absent id.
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

public final class LayoutComfirmCleanDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnClearCancel;

  @NonNull
  public final TextView btnClearConfirm;

  @NonNull
  public final TextView tvClearDataTitle;

  @NonNull
  public final TextView tvEditTextTips;

  /**
   * Only bind calls this, once every one of the four lookups has returned non-null.
   */
  private LayoutComfirmCleanDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnClearCancel, @NonNull TextView btnClearConfirm,
      @NonNull TextView tvClearDataTitle, @NonNull TextView tvEditTextTips) {
    this.rootView = rootView;
    this.btnClearCancel = btnClearCancel;
    this.btnClearConfirm = btnClearConfirm;
    this.tvClearDataTitle = tvClearDataTitle;
    this.tvEditTextTips = tvEditTextTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutComfirmCleanDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutComfirmCleanDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the explicit addView below does it only when asked. A
    // null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.layout_comfirm_clean_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutComfirmCleanDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_clear_cancel;
      // The cancel control is a TextView, not a Button; a view with this id of an unrelated class
      // throws ClassCastException on assignment.
      TextView btnClearCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear_confirm;
      TextView btnClearConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnClearConfirm == null) {
        break missingId;
      }

      id = R.id.tv_clear_data_title;
      TextView tvClearDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClearDataTitle == null) {
        break missingId;
      }

      id = R.id.tv_editText_tips;
      TextView tvEditTextTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTextTips == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new LayoutComfirmCleanDialogBinding((ConstraintLayout) rootView, btnClearCancel,
          btnClearConfirm, tvClearDataTitle, tvEditTextTips);
    }
    // Reached only by a break, so id names the first missing view. For example, a missing title
    // reports tv_clear_data_title even though both button views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
