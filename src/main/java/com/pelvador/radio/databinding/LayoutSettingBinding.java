/*
 * Holds typed references to the views of the settings layout so callers can reach them without
 * repeated lookups. Both inflate overloads end in bind, which looks up each required child id in a
 * fixed order. It either builds the holder or throws an exception naming the first id it could not
 * find. The root must be a ConstraintLayout, since bind casts it. Every field is final and set
 * once by the private constructor, so an instance always holds all twenty-four child views plus
 * the root.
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

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The constructor is
 * private, so instances come only from bind.
 */
public final class LayoutSettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot, where it is typed as
   * ConstraintLayout rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public child references are final and assigned once, so they keep pointing at the same view
   * objects for the life of the binding. None is null, because bind refuses to build the binding
   * when any of them is missing.
   */
  @NonNull
  public final ConstraintLayout activateHintPart;

  @NonNull
  public final ImageView imgActivationState;

  @NonNull
  public final ImageView imgAutoPlayBtn;

  @NonNull
  public final ImageView imgMiniPlayerBtn;

  @NonNull
  public final ImageView imgPrivacyAgreementBtn;

  @NonNull
  public final ImageView imgProductFeedbackBtn;

  @NonNull
  public final ImageView imgServiceActivationBtn;

  @NonNull
  public final ImageView imgSettingAppLogo;

  @NonNull
  public final RelativeLayout miniPlayerPart;

  @NonNull
  public final ConstraintLayout playPart;

  @NonNull
  public final RelativeLayout privacyAgreementPart;

  @NonNull
  public final RelativeLayout productFeedbackPart;

  @NonNull
  public final RelativeLayout serviceActivationPart;

  @NonNull
  public final ConstraintLayout settingPart;

  @NonNull
  public final RelativeLayout softwareAutoplay;

  @NonNull
  public final TextView tvActivateStateHint;

  @NonNull
  public final TextView tvActivateValidityPeriod;

  @NonNull
  public final TextView tvMiniPlayer;

  @NonNull
  public final TextView tvOpenSoftwareAuto;

  @NonNull
  public final TextView tvPrivacyAgreement;

  @NonNull
  public final TextView tvProductFeedback;

  @NonNull
  public final TextView tvServiceActivation;

  @NonNull
  public final TextView tvSettingAppName;

  @NonNull
  public final TextView tvSettingVersionInfo;

  /**
   * Only bind calls this, and only after every lookup returned a view, which is what keeps the
   * NonNull annotations true. Parameters map one-to-one, in order, onto the fields.
   */
  private LayoutSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activateHintPart, @NonNull ImageView imgActivationState,
      @NonNull ImageView imgAutoPlayBtn, @NonNull ImageView imgMiniPlayerBtn,
      @NonNull ImageView imgPrivacyAgreementBtn, @NonNull ImageView imgProductFeedbackBtn,
      @NonNull ImageView imgServiceActivationBtn, @NonNull ImageView imgSettingAppLogo,
      @NonNull RelativeLayout miniPlayerPart, @NonNull ConstraintLayout playPart,
      @NonNull RelativeLayout privacyAgreementPart, @NonNull RelativeLayout productFeedbackPart,
      @NonNull RelativeLayout serviceActivationPart, @NonNull ConstraintLayout settingPart,
      @NonNull RelativeLayout softwareAutoplay, @NonNull TextView tvActivateStateHint,
      @NonNull TextView tvActivateValidityPeriod, @NonNull TextView tvMiniPlayer,
      @NonNull TextView tvOpenSoftwareAuto, @NonNull TextView tvPrivacyAgreement,
      @NonNull TextView tvProductFeedback, @NonNull TextView tvServiceActivation,
      @NonNull TextView tvSettingAppName, @NonNull TextView tvSettingVersionInfo) {
    this.rootView = rootView;
    this.activateHintPart = activateHintPart;
    this.imgActivationState = imgActivationState;
    this.imgAutoPlayBtn = imgAutoPlayBtn;
    this.imgMiniPlayerBtn = imgMiniPlayerBtn;
    this.imgPrivacyAgreementBtn = imgPrivacyAgreementBtn;
    this.imgProductFeedbackBtn = imgProductFeedbackBtn;
    this.imgServiceActivationBtn = imgServiceActivationBtn;
    this.imgSettingAppLogo = imgSettingAppLogo;
    this.miniPlayerPart = miniPlayerPart;
    this.playPart = playPart;
    this.privacyAgreementPart = privacyAgreementPart;
    this.productFeedbackPart = productFeedbackPart;
    this.serviceActivationPart = serviceActivationPart;
    this.settingPart = settingPart;
    this.softwareAutoplay = softwareAutoplay;
    this.tvActivateStateHint = tvActivateStateHint;
    this.tvActivateValidityPeriod = tvActivateValidityPeriod;
    this.tvMiniPlayer = tvMiniPlayer;
    this.tvOpenSoftwareAuto = tvOpenSoftwareAuto;
    this.tvPrivacyAgreement = tvPrivacyAgreement;
    this.tvProductFeedback = tvProductFeedback;
    this.tvServiceActivation = tvServiceActivation;
    this.tvSettingAppName = tvSettingAppName;
    this.tvSettingVersionInfo = tvSettingVersionInfo;
  }

  /**
   * Returns the exact view that was passed to bind. This is the view to show in an activity or add
   * to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere. The caller must add getRoot() to the view tree itself.
   */
  @NonNull
  public static LayoutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only to build layout params during inflation, then decides attachment separately.
   * Either way the caller receives a binding whose root is the layout's own top view.
   */
  @NonNull
  public static LayoutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout root itself rather than the parent,
    // which bind needs in order to cast it and search beneath it.
    View root = inflater.inflate(R.layout.layout_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view that was already inflated elsewhere from this layout. Each required id
   * is looked up under rootView in field order. The labeled block lets any single break jump
   * straight to the shared error path after it.
   */
  @NonNull
  public static LayoutSettingBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it still identifies the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.activate_hint_part;
      ConstraintLayout activateHintPart = ViewBindings.findChildViewById(rootView, id);
      if (activateHintPart == null) {
        break missingId;
      }

      id = R.id.img_activation_state;
      ImageView imgActivationState = ViewBindings.findChildViewById(rootView, id);
      if (imgActivationState == null) {
        break missingId;
      }

      id = R.id.img_auto_play_btn;
      ImageView imgAutoPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoPlayBtn == null) {
        break missingId;
      }

      id = R.id.img_mini_player_btn;
      ImageView imgMiniPlayerBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgMiniPlayerBtn == null) {
        break missingId;
      }

      id = R.id.img_privacy_agreement_btn;
      ImageView imgPrivacyAgreementBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgPrivacyAgreementBtn == null) {
        break missingId;
      }

      id = R.id.img_product_feedback_btn;
      ImageView imgProductFeedbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgProductFeedbackBtn == null) {
        break missingId;
      }

      id = R.id.img_service_activation_btn;
      ImageView imgServiceActivationBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgServiceActivationBtn == null) {
        break missingId;
      }

      id = R.id.img_setting_app_logo;
      ImageView imgSettingAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgSettingAppLogo == null) {
        break missingId;
      }

      id = R.id.mini_player_part;
      RelativeLayout miniPlayerPart = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPart == null) {
        break missingId;
      }

      id = R.id.play_part;
      ConstraintLayout playPart = ViewBindings.findChildViewById(rootView, id);
      if (playPart == null) {
        break missingId;
      }

      id = R.id.privacy_agreement_part;
      RelativeLayout privacyAgreementPart = ViewBindings.findChildViewById(rootView, id);
      if (privacyAgreementPart == null) {
        break missingId;
      }

      id = R.id.product_feedback_part;
      RelativeLayout productFeedbackPart = ViewBindings.findChildViewById(rootView, id);
      if (productFeedbackPart == null) {
        break missingId;
      }

      id = R.id.service_activation_part;
      RelativeLayout serviceActivationPart = ViewBindings.findChildViewById(rootView, id);
      if (serviceActivationPart == null) {
        break missingId;
      }

      id = R.id.setting_part;
      ConstraintLayout settingPart = ViewBindings.findChildViewById(rootView, id);
      if (settingPart == null) {
        break missingId;
      }

      id = R.id.software_autoplay;
      RelativeLayout softwareAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (softwareAutoplay == null) {
        break missingId;
      }

      id = R.id.tv_activate_state_hint;
      TextView tvActivateStateHint = ViewBindings.findChildViewById(rootView, id);
      if (tvActivateStateHint == null) {
        break missingId;
      }

      id = R.id.tv_activate_validity_period;
      TextView tvActivateValidityPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvActivateValidityPeriod == null) {
        break missingId;
      }

      id = R.id.tv_mini_player;
      TextView tvMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (tvMiniPlayer == null) {
        break missingId;
      }

      id = R.id.tv_open_software_auto;
      TextView tvOpenSoftwareAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenSoftwareAuto == null) {
        break missingId;
      }

      id = R.id.tv_privacy_agreement;
      TextView tvPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.tv_product_feedback;
      TextView tvProductFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvProductFeedback == null) {
        break missingId;
      }

      id = R.id.tv_service_activation;
      TextView tvServiceActivation = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceActivation == null) {
        break missingId;
      }

      id = R.id.tv_setting_app_name;
      TextView tvSettingAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingAppName == null) {
        break missingId;
      }

      id = R.id.tv_setting_version_info;
      TextView tvSettingVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingVersionInfo == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new LayoutSettingBinding((ConstraintLayout) rootView, activateHintPart,
          imgActivationState, imgAutoPlayBtn, imgMiniPlayerBtn, imgPrivacyAgreementBtn,
          imgProductFeedbackBtn, imgServiceActivationBtn, imgSettingAppLogo, miniPlayerPart,
          playPart, privacyAgreementPart, productFeedbackPart, serviceActivationPart, settingPart,
          softwareAutoplay, tvActivateStateHint, tvActivateValidityPeriod, tvMiniPlayer,
          tvOpenSoftwareAuto, tvPrivacyAgreement, tvProductFeedback, tvServiceActivation,
          tvSettingAppName, tvSettingVersionInfo);
    }
    // Converts the failing id into its resource name for the message. Example: if
    // activate_hint_part and img_activation_state are found but img_auto_play_btn is absent, id
    // still equals R.id.img_auto_play_btn, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups after the first missing id never run, so a call reports only one missing view even
    // if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
