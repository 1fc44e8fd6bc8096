/*
 * Gives typed fields for the four views of the layout_qr_code_dialog layout: two ImageViews, a
 * RelativeLayout and a TextView. Both inflate overloads hand the inflated root to bind. bind
 * checks each ID in a set order and throws naming the first absent one, so a returned binding
 * holds no null view.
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

public final class LayoutQrCodeDialogBinding implements ViewBinding {
  /**
   * This is the root given to bind, stored as ConstraintLayout for getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final RelativeLayout imgQrCodePart;

  @NonNull
  public final TextView tvProductFeedbackDescription;

  /**
   * The constructor is private and only reached from bind, after all four views are found.
   */
  private LayoutQrCodeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgCancel, @NonNull ImageView imgQrCode,
      @NonNull RelativeLayout imgQrCodePart, @NonNull TextView tvProductFeedbackDescription) {
    this.rootView = rootView;
    this.imgCancel = imgCancel;
    this.imgQrCode = imgQrCode;
    this.imgQrCodePart = imgQrCodePart;
    this.tvProductFeedbackDescription = tvProductFeedbackDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only to build layout params and is never told to attach. addView
   * attaches the root when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static LayoutQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_qr_code_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQrCodeDialogBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // Breaking out of this block keeps the ID of the lookup that failed in id. For example, if
    // img_qr_code_part and tv_product_feedback_description are both missing, img_qr_code_part is
    // checked first and is the one named.
    missingId: {
      id = R.id.img_cancel;
      ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.img_qr_code;
      ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      id = R.id.img_qr_code_part;
      // The found view must really be a RelativeLayout. The generic return of findChildViewById is
      // cast implicitly on assignment, so a different view type throws ClassCastException here.
      RelativeLayout imgQrCodePart = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCodePart == null) {
        break missingId;
      }

      id = R.id.tv_product_feedback_description;
      TextView tvProductFeedbackDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProductFeedbackDescription == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type fails at this point.
      return new LayoutQrCodeDialogBinding((ConstraintLayout) rootView, imgCancel, imgQrCode,
          imgQrCodePart, tvProductFeedbackDescription);
    }
    // The int ID is turned into its resource name so the message is readable. A
    // NullPointerException is thrown rather than returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
