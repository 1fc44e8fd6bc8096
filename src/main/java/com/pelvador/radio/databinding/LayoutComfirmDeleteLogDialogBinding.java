/*
 * Binds the confirm-delete-log dialog: a ConstraintLayout root, the same four TextViews as the
 * confirm-clean binding and an extra ImageView, img_cancel. inflate reads
 * layout_comfirm_delete_log_dialog and hands the root to bind. bind looks up the five ids in order
 * and either fills the final fields through the private constructor or throws for the first one
 * not found. The image is looked up third, between the confirm control and the title.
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

public final class LayoutComfirmDeleteLogDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnClearCancel;

  @NonNull
  public final TextView btnClearConfirm;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final TextView tvClearDataTitle;

  @NonNull
  public final TextView tvEditTextTips;

  /**
   * Private; bind is the only caller and passes it five views already checked for null.
   */
  private LayoutComfirmDeleteLogDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnClearCancel, @NonNull TextView btnClearConfirm,
      @NonNull ImageView imgCancel, @NonNull TextView tvClearDataTitle,
      @NonNull TextView tvEditTextTips) {
    this.rootView = rootView;
    this.btnClearCancel = btnClearCancel;
    this.btnClearConfirm = btnClearConfirm;
    this.imgCancel = imgCancel;
    this.tvClearDataTitle = tvClearDataTitle;
    this.tvEditTextTips = tvEditTextTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutComfirmDeleteLogDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutComfirmDeleteLogDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_comfirm_delete_log_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutComfirmDeleteLogDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_clear_cancel;
      TextView btnClearCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear_confirm;
      TextView btnClearConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnClearConfirm == null) {
        break missingId;
      }

      // Third lookup; if the layout has no img_cancel, the two buttons already found are discarded
      // and the error names this id.
      id = R.id.img_cancel;
      ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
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

      // The cast assumes a ConstraintLayout root and otherwise throws ClassCastException.
      return new LayoutComfirmDeleteLogDialogBinding((ConstraintLayout) rootView, btnClearCancel,
          btnClearConfirm, imgCancel, tvClearDataTitle, tvEditTextTips);
    }
    // The resource name of whichever id broke out first becomes the NullPointerException message;
    // for example, a missing tv_editText_tips is reported only after the first four lookups
    // succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
