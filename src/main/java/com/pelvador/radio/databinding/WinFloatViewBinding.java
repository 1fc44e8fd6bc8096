/*
 * Binds the views of the win_float_view layout to typed public fields so that callers can reach
 * each child without calling findViewById. Both inflate overloads inflate the layout and pass the
 * root to bind. bind looks up each child by ID and only then builds an instance through the
 * private constructor, so every public field is non-null once an instance exists. getRoot returns
 * the ConstraintLayout root that bind cast from the given view.
 */
package com.pelvador.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvador.radio.R;
import com.pelvador.radio.component.RoundImageView;

public final class WinFloatViewBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the passed view to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView favoriteBtn;

  @NonNull
  public final ImageView floatingRadioBtn;

  @NonNull
  public final ConstraintLayout miniPlayerMainPart;

  @NonNull
  public final RoundImageView miniPlayerRadioLeftLogo;

  @NonNull
  public final ConstraintLayout miniPlayerRadioLeftLogoPart;

  @NonNull
  public final ImageView miniPlayerRadioLogo;

  @NonNull
  public final CardView miniPlayerRadioLogoPart;

  @NonNull
  public final TextView miniPlayerRadioName;

  @NonNull
  public final RoundImageView miniPlayerRadioRightLogo;

  @NonNull
  public final ConstraintLayout miniPlayerRadioRightLogoPart;

  @NonNull
  public final ImageView nextBtn;

  @NonNull
  public final ImageView previousBtn;

  /**
   * Private, so an instance can only come from bind, which passes views it has already checked for
   * null. Each argument is stored in the field of the same name.
   */
  private WinFloatViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView favoriteBtn,
      @NonNull ImageView floatingRadioBtn, @NonNull ConstraintLayout miniPlayerMainPart,
      @NonNull RoundImageView miniPlayerRadioLeftLogo,
      @NonNull ConstraintLayout miniPlayerRadioLeftLogoPart, @NonNull ImageView miniPlayerRadioLogo,
      @NonNull CardView miniPlayerRadioLogoPart, @NonNull TextView miniPlayerRadioName,
      @NonNull RoundImageView miniPlayerRadioRightLogo,
      @NonNull ConstraintLayout miniPlayerRadioRightLogoPart, @NonNull ImageView nextBtn,
      @NonNull ImageView previousBtn) {
    this.rootView = rootView;
    this.favoriteBtn = favoriteBtn;
    this.floatingRadioBtn = floatingRadioBtn;
    this.miniPlayerMainPart = miniPlayerMainPart;
    this.miniPlayerRadioLeftLogo = miniPlayerRadioLeftLogo;
    this.miniPlayerRadioLeftLogoPart = miniPlayerRadioLeftLogoPart;
    this.miniPlayerRadioLogo = miniPlayerRadioLogo;
    this.miniPlayerRadioLogoPart = miniPlayerRadioLogoPart;
    this.miniPlayerRadioName = miniPlayerRadioName;
    this.miniPlayerRadioRightLogo = miniPlayerRadioRightLogo;
    this.miniPlayerRadioRightLogoPart = miniPlayerRadioRightLogoPart;
    this.nextBtn = nextBtn;
    this.previousBtn = previousBtn;
  }

  /**
   * Returns the same view that was passed to bind or produced by inflate. Callers attach this
   * view, not the individual children.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater does not resolve the root's layout_ attributes against any
   * container. The caller must add getRoot to a window or view itself.
   */
  @NonNull
  public static WinFloatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WinFloatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards keeps the layout root as the returned
    // view. The parent is still given so that the root gets layout params that match it.
    View root = inflater.inflate(R.layout.win_float_view, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WinFloatViewBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its resource name.
    int id;
    // In this labelled block, each failed lookup breaks out while id still holds the ID that was
    // being searched, so the code after the block knows which view was missing. Reaching the
    // return means all twelve views were found.
    missingId: {
      // Lookups run in this fixed order. When several views are absent, only the first one in this
      // order is named; for example, favorite_btn is reported before next_btn.
      id = R.id.favorite_btn;
      ImageView favoriteBtn = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBtn == null) {
        break missingId;
      }

      id = R.id.floating_radio_btn;
      ImageView floatingRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (floatingRadioBtn == null) {
        break missingId;
      }

      id = R.id.mini_player_main_part;
      ConstraintLayout miniPlayerMainPart = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerMainPart == null) {
        break missingId;
      }

      id = R.id.mini_player_radio_left_logo;
      RoundImageView miniPlayerRadioLeftLogo = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerRadioLeftLogo == null) {
        break missingId;
      }

      id = R.id.mini_player_radio_left_logo_part;
      ConstraintLayout miniPlayerRadioLeftLogoPart = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerRadioLeftLogoPart == null) {
        break missingId;
      }

      id = R.id.mini_player_radio_logo;
      ImageView miniPlayerRadioLogo = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerRadioLogo == null) {
        break missingId;
      }

      id = R.id.mini_player_radio_logo_part;
      CardView miniPlayerRadioLogoPart = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerRadioLogoPart == null) {
        break missingId;
      }

      id = R.id.mini_player_radio_name;
      TextView miniPlayerRadioName = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerRadioName == null) {
        break missingId;
      }

      id = R.id.mini_player_radio_right_logo;
      RoundImageView miniPlayerRadioRightLogo = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerRadioRightLogo == null) {
        break missingId;
      }

      id = R.id.mini_player_radio_right_logo_part;
      ConstraintLayout miniPlayerRadioRightLogoPart = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerRadioRightLogoPart == null) {
        break missingId;
      }

      id = R.id.next_btn;
      ImageView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.previous_btn;
      ImageView previousBtn = ViewBindings.findChildViewById(rootView, id);
      if (previousBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout. That check
      // happens only after every child was found.
      return new WinFloatViewBinding((ConstraintLayout) rootView, favoriteBtn, floatingRadioBtn,
          miniPlayerMainPart, miniPlayerRadioLeftLogo, miniPlayerRadioLeftLogoPart,
          miniPlayerRadioLogo, miniPlayerRadioLogoPart, miniPlayerRadioName,
          miniPlayerRadioRightLogo, miniPlayerRadioRightLogoPart, nextBtn, previousBtn);
    }
    // getResourceName turns the int ID into its package:type/name form, so the message reads like
    // com.pelvador.radio:id/next_btn instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
