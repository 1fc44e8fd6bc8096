/*
 * Binds the play list radio item layout, whose ConstraintLayout root holds four MarqueeTextViews,
 * a TextView and an ImageView. Callers either inflate play_list_radio_item through an inflate
 * overload or pass an existing root to bind. bind resolves every child in a fixed order before
 * constructing the binding. A missing child stops the process with a NullPointerException that
 * names it.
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
import com.pelvador.radio.component.MarqueeTextView;

public final class PlayListRadioItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MarqueeTextView tvRadioCopyright;

  @NonNull
  public final MarqueeTextView tvRadioCountry;

  @NonNull
  public final MarqueeTextView tvRadioName;

  @NonNull
  public final MarqueeTextView tvRadioTags;

  @NonNull
  public final TextView tvRanking;

  /**
   * Despite its prefix this is an ImageView, so the view with id tv_ranking_anim must be an
   * ImageView or a subclass.
   */
  @NonNull
  public final ImageView tvRankingAnim;

  /**
   * Private constructor; bind is the only path, and it passes views it has already found.
   */
  private PlayListRadioItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MarqueeTextView tvRadioCopyright, @NonNull MarqueeTextView tvRadioCountry,
      @NonNull MarqueeTextView tvRadioName, @NonNull MarqueeTextView tvRadioTags,
      @NonNull TextView tvRanking, @NonNull ImageView tvRankingAnim) {
    this.rootView = rootView;
    this.tvRadioCopyright = tvRadioCopyright;
    this.tvRadioCountry = tvRadioCountry;
    this.tvRadioName = tvRadioName;
    this.tvRadioTags = tvRadioTags;
    this.tvRanking = tvRanking;
    this.tvRankingAnim = tvRankingAnim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayListRadioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayListRadioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. The parent, if any, only
    // provides layout params until the optional addView below.
    View root = inflater.inflate(R.layout.play_list_radio_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayListRadioItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that, on break, it identifies the failing view. For example,
    // with tv_radio_copyright, tv_radio_country and tv_radio_name present but tv_radio_tags
    // absent, the loop breaks with id equal to R.id.tv_radio_tags.
    missingId: {
      id = R.id.tv_radio_copyright;
      MarqueeTextView tvRadioCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvRadioCopyright == null) {
        break missingId;
      }

      id = R.id.tv_radio_country;
      MarqueeTextView tvRadioCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvRadioCountry == null) {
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

      id = R.id.tv_ranking;
      TextView tvRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvRanking == null) {
        break missingId;
      }

      id = R.id.tv_ranking_anim;
      ImageView tvRankingAnim = ViewBindings.findChildViewById(rootView, id);
      if (tvRankingAnim == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast needs a ConstraintLayout
      // root.
      return new PlayListRadioItemBinding((ConstraintLayout) rootView, tvRadioCopyright,
          tvRadioCountry, tvRadioName, tvRadioTags, tvRanking, tvRankingAnim);
    }
    // The resource name makes the exception message point at the layout id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
