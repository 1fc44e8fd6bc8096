/*
 * Binds the premium radio item layout: a LinearLayout root with two ImageViews, a CardView and a
 * MarqueeTextView under it. inflate expands premium_radio_item and forwards its root to bind. bind
 * checks the four ids in order and builds the binding only if each view exists, otherwise
 * reporting the first absent id.
 */
package com.pelvador.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvador.radio.R;
import com.pelvador.radio.component.MarqueeTextView;

public final class PremiumRadioItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CardView outBg;

  @NonNull
  public final ImageView playingAnimation;

  @NonNull
  public final MarqueeTextView tvRadioName;

  /**
   * Reachable only from bind, so every field is guaranteed non-null.
   */
  private PremiumRadioItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull CardView outBg, @NonNull ImageView playingAnimation,
      @NonNull MarqueeTextView tvRadioName) {
    this.rootView = rootView;
    this.image = image;
    this.outBg = outBg;
    this.playingAnimation = playingAnimation;
    this.tvRadioName = tvRadioName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumRadioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumRadioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so root is the item's LinearLayout. The parent contributes
    // layout params, and the addView below attaches only on request.
    View root = inflater.inflate(R.layout.premium_radio_item, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumRadioItemBinding bind(@NonNull View rootView) {
    int id;
    // A miss on any lookup breaks out with id still set to that lookup's id. For example, a layout
    // lacking playing_animation leaves id at R.id.playing_animation, and tv_radio_name is never
    // searched.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.out_bg;
      CardView outBg = ViewBindings.findChildViewById(rootView, id);
      if (outBg == null) {
        break missingId;
      }

      id = R.id.playing_animation;
      ImageView playingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (playingAnimation == null) {
        break missingId;
      }

      id = R.id.tv_radio_name;
      MarqueeTextView tvRadioName = ViewBindings.findChildViewById(rootView, id);
      if (tvRadioName == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a LinearLayout.
      return new PremiumRadioItemBinding((LinearLayout) rootView, image, outBg, playingAnimation,
          tvRadioName);
    }
    // Converts the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
