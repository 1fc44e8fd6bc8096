/*
 * Gives a radio list item layout typed access to six child views: three ImageViews, one CardView
 * and two MarqueeTextViews. Both inflate overloads inflate network_radio_item and hand its root to
 * bind. bind looks up each id in order and throws on the first one that is absent. Otherwise it
 * returns a binding whose root is the item's LinearLayout.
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

public final class NetworkRadioItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imgFavorite;

  @NonNull
  public final CardView outBg;

  @NonNull
  public final ImageView playingAnimation;

  @NonNull
  public final MarqueeTextView tvRadioName;

  @NonNull
  public final MarqueeTextView tvRadioTags;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the public fields can hold
   * null.
   */
  private NetworkRadioItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull ImageView imgFavorite, @NonNull CardView outBg, @NonNull ImageView playingAnimation,
      @NonNull MarqueeTextView tvRadioName, @NonNull MarqueeTextView tvRadioTags) {
    this.rootView = rootView;
    this.image = image;
    this.imgFavorite = imgFavorite;
    this.outBg = outBg;
    this.playingAnimation = playingAnimation;
    this.tvRadioName = tvRadioName;
    this.tvRadioTags = tvRadioTags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkRadioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkRadioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so root is the item's own LinearLayout. Attaching
    // happens below only when the caller asks for it.
    View root = inflater.inflate(R.layout.network_radio_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkRadioItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss. If image is found but
    // img_favorite is not, id still equals R.id.img_favorite at the break. The thrown message then
    // names img_favorite, even if later views are also absent.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.img_favorite;
      ImageView imgFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imgFavorite == null) {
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
      // Both name and tags must be MarqueeTextView instances in the layout; a plain TextView there
      // causes a ClassCastException on assignment.
      MarqueeTextView tvRadioName = ViewBindings.findChildViewById(rootView, id);
      if (tvRadioName == null) {
        break missingId;
      }

      id = R.id.tv_radio_tags;
      MarqueeTextView tvRadioTags = ViewBindings.findChildViewById(rootView, id);
      if (tvRadioTags == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new NetworkRadioItemBinding((LinearLayout) rootView, image, imgFavorite, outBg,
          playingAnimation, tvRadioName, tvRadioTags);
    }
    // Runs only after a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
