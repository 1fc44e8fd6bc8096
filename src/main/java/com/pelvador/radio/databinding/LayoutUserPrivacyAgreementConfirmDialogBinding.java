/*
 * Holds typed references to the views of the privacy agreement confirm dialog layout, so callers
 * can reach them without repeated id lookups. A caller gets an instance from one of the inflate
 * overloads, which expand the layout and pass its root to bind, or calls bind directly on a view
 * tree that is already inflated. bind resolves the eight child views in a fixed order and
 * constructs the object only when all of them are present. After construction, every public field
 * is a non-null view inside the tree returned by getRoot.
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
import com.pelvador.radio.component.ClickableTextView;

public final class LayoutUserPrivacyAgreementConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activateDialog;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final ImageView imgUserAgreementOneSelectorPart;

  @NonNull
  public final TextView tvAgreeActivateAgreement;

  @NonNull
  public final TextView tvEditTextTips;

  /**
   * Typed as ClickableTextView rather than TextView. The view with id tv_user_agreement_one must
   * be that class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ClickableTextView tvUserAgreementOne;

  @NonNull
  public final ConstraintLayout userAgreementPart;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private LayoutUserPrivacyAgreementConfirmDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activateDialog, @NonNull TextView confirmButton,
      @NonNull ImageView imgCancel, @NonNull ImageView imgUserAgreementOneSelectorPart,
      @NonNull TextView tvAgreeActivateAgreement, @NonNull TextView tvEditTextTips,
      @NonNull ClickableTextView tvUserAgreementOne, @NonNull ConstraintLayout userAgreementPart) {
    this.rootView = rootView;
    this.activateDialog = activateDialog;
    this.confirmButton = confirmButton;
    this.imgCancel = imgCancel;
    this.imgUserAgreementOneSelectorPart = imgUserAgreementOneSelectorPart;
    this.tvAgreeActivateAgreement = tvAgreeActivateAgreement;
    this.tvEditTextTips = tvEditTextTips;
    this.tvUserAgreementOne = tvUserAgreementOne;
    this.userAgreementPart = userAgreementPart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserPrivacyAgreementConfirmDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container and is not added
    // to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserPrivacyAgreementConfirmDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root and not the
    // parent. The parent, when given, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.layout_user_privacy_agreement_confirm_dialog, parent, false);
    if (attachToParent) {
      // Attaching is done by hand so bind receives the layout root in both cases. A caller passing
      // attachToParent true must also pass a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserPrivacyAgreementConfirmDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block on the first
    // miss leaves id naming that view. For example, if activate_dialog and confirm_button are
    // found but img_cancel is not, id holds R.id.img_cancel when control reaches the throw.
    missingId: {
      id = R.id.activate_dialog;
      ConstraintLayout activateDialog = ViewBindings.findChildViewById(rootView, id);
      if (activateDialog == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.img_cancel;
      ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.img_user_agreement_one_selector_part;
      ImageView imgUserAgreementOneSelectorPart = ViewBindings.findChildViewById(rootView, id);
      if (imgUserAgreementOneSelectorPart == null) {
        break missingId;
      }

      id = R.id.tv_agree_activate_agreement;
      TextView tvAgreeActivateAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeActivateAgreement == null) {
        break missingId;
      }

      id = R.id.tv_editText_tips;
      TextView tvEditTextTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTextTips == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement_one;
      ClickableTextView tvUserAgreementOne = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreementOne == null) {
        break missingId;
      }

      id = R.id.user_agreement_part;
      ConstraintLayout userAgreementPart = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementPart == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new LayoutUserPrivacyAgreementConfirmDialogBinding((ConstraintLayout) rootView,
          activateDialog, confirmButton, imgCancel, imgUserAgreementOneSelectorPart,
          tvAgreeActivateAgreement, tvEditTextTips, tvUserAgreementOne, userAgreementPart);
    }
    // Turns the numeric id into its full resource name, so the exception names the absent view
    // instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
