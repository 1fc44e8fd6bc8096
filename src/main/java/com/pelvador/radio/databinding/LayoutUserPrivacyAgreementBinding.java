/*
 * Binds the privacy agreement layout to typed fields through inflate and bind. bind requires the
 * back button and the agreement text. The two empty-state views are looked up without a check and
 * may be stored as null. The root must be a ConstraintLayout, since bind casts it.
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

public final class LayoutUserPrivacyAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnQualityRadioBack;

  /**
   * Nullable, unlike the other fields; callers must check it before use.
   */
  @Nullable
  public final ImageView imgEmpty;

  @Nullable
  public final ConstraintLayout qualityEmptyView;

  @NonNull
  public final TextView tvUserPrivacyAgreement;

  /**
   * Only bind calls this. The two required views are non-null by then, while the two optional ones
   * may be null.
   */
  private LayoutUserPrivacyAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnQualityRadioBack, @Nullable ImageView imgEmpty,
      @Nullable ConstraintLayout qualityEmptyView, @NonNull TextView tvUserPrivacyAgreement) {
    this.rootView = rootView;
    this.btnQualityRadioBack = btnQualityRadioBack;
    this.imgEmpty = imgEmpty;
    this.qualityEmptyView = qualityEmptyView;
    this.tvUserPrivacyAgreement = tvUserPrivacyAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, so the returned root is the layout's own top
    // view. A parent is only needed when attachment is requested.
    View root = inflater.inflate(R.layout.layout_user_privacy_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserPrivacyAgreementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_quality_radio_back;
      ImageView btnQualityRadioBack = ViewBindings.findChildViewById(rootView, id);
      if (btnQualityRadioBack == null) {
        break missingId;
      }

      // These two views are optional and may be absent from the layout.
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, R.id.img_empty);

      // A null result here does not stop binding and leaves id unchanged.
      ConstraintLayout qualityEmptyView = ViewBindings.findChildViewById(rootView, R.id.quality_empty_view);

      // id is reassigned only for required views, so the error message can never name an optional
      // one.
      id = R.id.tv_user_privacy_agreement;
      TextView tvUserPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPrivacyAgreement == null) {
        break missingId;
      }

      return new LayoutUserPrivacyAgreementBinding((ConstraintLayout) rootView, btnQualityRadioBack,
          imgEmpty, qualityEmptyView, tvUserPrivacyAgreement);
    }
    // Example: if the back button is found but tv_user_privacy_agreement is missing, id holds
    // R.id.tv_user_privacy_agreement and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
