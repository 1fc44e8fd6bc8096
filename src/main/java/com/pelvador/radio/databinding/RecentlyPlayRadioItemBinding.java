/*
 * Binds the recently play radio item layout, a LinearLayout root with five required children: two
 * ImageViews, a CardView and two MarqueeTextViews. An inflate overload inflates
 * recently_play_radio_item and sends the root to bind. bind searches the five ids in sequence and
 * returns a binding only if all are found. The first absent one becomes a NullPointerException
 * carrying its resource name.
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

public final class RecentlyPlayRadioItemBinding implements ViewBinding {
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

  @NonNull
  public final MarqueeTextView tvRadioTags;

  /**
   * Called only by bind once all five views are found.
   */
  private RecentlyPlayRadioItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull CardView outBg, @NonNull ImageView playingAnimation,
      @NonNull MarqueeTextView tvRadioName, @NonNull MarqueeTextView tvRadioTags) {
    this.rootView = rootView;
    this.image = image;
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
  public static RecentlyPlayRadioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentlyPlayRadioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view returned is always the layout root because attachToRoot is false, whatever parent
    // is.
    View root = inflater.inflate(R.layout.recently_play_radio_item, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentlyPlayRadioItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before the search, so the break leaves the failing id behind. For
    // example, if out_bg is missing after image was found, id equals R.id.out_bg and the remaining
    // three are skipped.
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

      id = R.id.tv_radio_tags;
      MarqueeTextView tvRadioTags = ViewBindings.findChildViewById(rootView, id);
      if (tvRadioTags == null) {
        break missingId;
      }

      // Requires a LinearLayout root for the cast.
      return new RecentlyPlayRadioItemBinding((LinearLayout) rootView, image, outBg,
          playingAnimation, tvRadioName, tvRadioTags);
    }
    // getResourceName gives a readable name for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
