/*
 * Binds the top 30 radio item layout: a ConstraintLayout root with six required children, namely
 * two ImageViews, a CardView, a MarqueeTextView and two TextViews. inflate expands
 * top30_radio_item and passes the root to bind. bind looks up each child in order and stops at the
 * first missing one with a NullPointerException naming it. Otherwise every public field holds a
 * view from that tree.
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
import com.pelvador.radio.component.MarqueeTextView;

public final class Top30RadioItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CardView outBg;

  @NonNull
  public final ImageView playingAnimation;

  @NonNull
  public final MarqueeTextView tvRadioName;

  /**
   * Typed as plain TextView here, so any TextView or subclass under tv_radio_tags satisfies the
   * lookup.
   */
  @NonNull
  public final TextView tvRadioTags;

  @NonNull
  public final TextView tvRanking;

  /**
   * Private; bind supplies six views it has already found.
   */
  private Top30RadioItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull CardView outBg, @NonNull ImageView playingAnimation,
      @NonNull MarqueeTextView tvRadioName, @NonNull TextView tvRadioTags,
      @NonNull TextView tvRanking) {
    this.rootView = rootView;
    this.image = image;
    this.outBg = outBg;
    this.playingAnimation = playingAnimation;
    this.tvRadioName = tvRadioName;
    this.tvRadioTags = tvRadioTags;
    this.tvRanking = tvRanking;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Top30RadioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Top30RadioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is this layout's ConstraintLayout and not parent.
    View root = inflater.inflate(R.layout.top30_radio_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Top30RadioItemBinding bind(@NonNull View rootView) {
    int id;
    // id records each id just before its search. If the first five views exist but tv_ranking does
    // not, the break leaves id at R.id.tv_ranking.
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
      TextView tvRadioTags = ViewBindings.findChildViewById(rootView, id);
      if (tvRadioTags == null) {
        break missingId;
      }

      id = R.id.tv_ranking;
      TextView tvRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvRanking == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root for the cast to succeed.
      return new Top30RadioItemBinding((ConstraintLayout) rootView, image, outBg, playingAnimation,
          tvRadioName, tvRadioTags, tvRanking);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
