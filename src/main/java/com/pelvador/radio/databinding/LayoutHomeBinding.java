/*
 * Holds typed references to views in the home layout: playback buttons, marquee station texts, and
 * the recently played, premium and top-30 sections. The inflate overloads inflate
 * R.layout.layout_home and pass its root to bind. bind looks each id up in a fixed order and
 * returns a binding when all required views exist; otherwise it throws a NullPointerException
 * naming the first missing id. Four views are optional, and their fields may be null: the two
 * top-30 back-to-front views and the left and right shadows.
 */
package com.pelvador.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvador.radio.R;
import com.pelvador.radio.component.MarqueeTextView;
import com.pelvador.radio.component.MyRecyclerView;

/**
 * Instances are immutable: every field is final and set once in the private constructor.
 */
public final class LayoutHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clickableQualityPlayPart;

  @NonNull
  public final ConstraintLayout clickableRecentlyPlayPart;

  @NonNull
  public final View horizontalViewContent;

  @NonNull
  public final ConstraintLayout hotListPart;

  @NonNull
  public final ImageView imageQualityRadio;

  @NonNull
  public final ImageView imageRecentlyPlay;

  @NonNull
  public final ImageView imgLoading;

  @NonNull
  public final ImageView imgPremiumRadio;

  @NonNull
  public final ImageView imgRadioCopyright;

  @NonNull
  public final ImageView imgRadioCountry;

  @NonNull
  public final ImageView imgRadioTag;

  @NonNull
  public final ImageView imgRecentlyPlayed;

  /**
   * Nullable because bind looks this up without a null check; code using it, or the other three
   * nullable views, must test for null first.
   */
  @Nullable
  public final ImageView imgTop30BackToFront;

  @Nullable
  public final RelativeLayout imgTop30BackToFrontParent;

  @Nullable
  public final ImageView leftShadow;

  @NonNull
  public final CardView outBg;

  @NonNull
  public final ConstraintLayout playPart;

  @NonNull
  public final ConstraintLayout qualityRadioPart;

  @NonNull
  public final LinearLayout qualityRadioPartNav;

  /**
   * The five radioBtn buttons are all required, so bind throws if any one of them is missing.
   */
  @NonNull
  public final ImageView radioBtnFavorite;

  @NonNull
  public final ImageView radioBtnNext;

  @NonNull
  public final ImageView radioBtnPlay;

  @NonNull
  public final ImageView radioBtnPlayList;

  @NonNull
  public final ImageView radioBtnPrevious;

  @NonNull
  public final ImageView radioLogo;

  /**
   * Declared as plain View, like horizontalViewContent, so bind accepts any view class under this
   * id and callers get no narrower type.
   */
  @NonNull
  public final View rcvPremium;

  @NonNull
  public final View rcvRecentlyPlayed;

  @NonNull
  public final ConstraintLayout recentlyPlayPart;

  @NonNull
  public final LinearLayout recentlyPlayPartNav;

  @Nullable
  public final ImageView rightShadow;

  /**
   * Typed as the project's MyRecyclerView; the generic lookup in bind casts to it on assignment,
   * so a view of another class under top30_rcv throws ClassCastException.
   */
  @NonNull
  public final MyRecyclerView top30Rcv;

  @NonNull
  public final TextView tvQualityRadioCount;

  @NonNull
  public final MarqueeTextView tvRadioCopyright;

  @NonNull
  public final MarqueeTextView tvRadioCountry;

  @NonNull
  public final MarqueeTextView tvRadioName;

  @NonNull
  public final MarqueeTextView tvRadioTags;

  @NonNull
  public final TextView tvTop30;

  /**
   * Only bind calls this. Many neighbouring parameters share a type, ImageView especially, so
   * reordering arguments at the call in bind still compiles but wires views to the wrong fields.
   * The argument order there must follow this list.
   */
  private LayoutHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clickableQualityPlayPart,
      @NonNull ConstraintLayout clickableRecentlyPlayPart, @NonNull View horizontalViewContent,
      @NonNull ConstraintLayout hotListPart, @NonNull ImageView imageQualityRadio,
      @NonNull ImageView imageRecentlyPlay, @NonNull ImageView imgLoading,
      @NonNull ImageView imgPremiumRadio, @NonNull ImageView imgRadioCopyright,
      @NonNull ImageView imgRadioCountry, @NonNull ImageView imgRadioTag,
      @NonNull ImageView imgRecentlyPlayed, @Nullable ImageView imgTop30BackToFront,
      @Nullable RelativeLayout imgTop30BackToFrontParent, @Nullable ImageView leftShadow,
      @NonNull CardView outBg, @NonNull ConstraintLayout playPart,
      @NonNull ConstraintLayout qualityRadioPart, @NonNull LinearLayout qualityRadioPartNav,
      @NonNull ImageView radioBtnFavorite, @NonNull ImageView radioBtnNext,
      @NonNull ImageView radioBtnPlay, @NonNull ImageView radioBtnPlayList,
      @NonNull ImageView radioBtnPrevious, @NonNull ImageView radioLogo,
      @NonNull View rcvPremium, @NonNull View rcvRecentlyPlayed,
      @NonNull ConstraintLayout recentlyPlayPart, @NonNull LinearLayout recentlyPlayPartNav,
      @Nullable ImageView rightShadow, @NonNull MyRecyclerView top30Rcv,
      @NonNull TextView tvQualityRadioCount, @NonNull MarqueeTextView tvRadioCopyright,
      @NonNull MarqueeTextView tvRadioCountry, @NonNull MarqueeTextView tvRadioName,
      @NonNull MarqueeTextView tvRadioTags, @NonNull TextView tvTop30) {
    this.rootView = rootView;
    this.clickableQualityPlayPart = clickableQualityPlayPart;
    this.clickableRecentlyPlayPart = clickableRecentlyPlayPart;
    this.horizontalViewContent = horizontalViewContent;
    this.hotListPart = hotListPart;
    this.imageQualityRadio = imageQualityRadio;
    this.imageRecentlyPlay = imageRecentlyPlay;
    this.imgLoading = imgLoading;
    this.imgPremiumRadio = imgPremiumRadio;
    this.imgRadioCopyright = imgRadioCopyright;
    this.imgRadioCountry = imgRadioCountry;
    this.imgRadioTag = imgRadioTag;
    this.imgRecentlyPlayed = imgRecentlyPlayed;
    this.imgTop30BackToFront = imgTop30BackToFront;
    this.imgTop30BackToFrontParent = imgTop30BackToFrontParent;
    this.leftShadow = leftShadow;
    this.outBg = outBg;
    this.playPart = playPart;
    this.qualityRadioPart = qualityRadioPart;
    this.qualityRadioPartNav = qualityRadioPartNav;
    this.radioBtnFavorite = radioBtnFavorite;
    this.radioBtnNext = radioBtnNext;
    this.radioBtnPlay = radioBtnPlay;
    this.radioBtnPlayList = radioBtnPlayList;
    this.radioBtnPrevious = radioBtnPrevious;
    this.radioLogo = radioLogo;
    this.rcvPremium = rcvPremium;
    this.rcvRecentlyPlayed = rcvRecentlyPlayed;
    this.recentlyPlayPart = recentlyPlayPart;
    this.recentlyPlayPartNav = recentlyPlayPartNav;
    this.rightShadow = rightShadow;
    this.top30Rcv = top30Rcv;
    this.tvQualityRadioCount = tvQualityRadioCount;
    this.tvRadioCopyright = tvRadioCopyright;
    this.tvRadioCountry = tvRadioCountry;
    this.tvRadioName = tvRadioName;
    this.tvRadioTags = tvRadioTags;
    this.tvTop30 = tvTop30;
  }

  /**
   * Returns the view bind received, which is the inflated layout root, not any parent it was added
   * to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not turned into LayoutParams, and
    // attaching the view is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is the inflated root and
    // parent is only used to build its LayoutParams; attachment happens in the next step.
    View root = inflater.inflate(R.layout.layout_home, parent, false);
    // Requires a non-null parent when attachToParent is true; a null parent here throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view; the top-30 back-to-front
    // views and the shadows are optional.
    int id;
    // id is reassigned before every lookup, optional ones included, so at each break it holds the
    // id that just failed. Checks run top to bottom and stop at the first failure: if both out_bg
    // and play_part were absent, only out_bg would be reported.
    missingId: {
      id = R.id.clickable_quality_play_part;
      ConstraintLayout clickableQualityPlayPart = ViewBindings.findChildViewById(rootView, id);
      if (clickableQualityPlayPart == null) {
        break missingId;
      }

      id = R.id.clickable_recently_play_part;
      ConstraintLayout clickableRecentlyPlayPart = ViewBindings.findChildViewById(rootView, id);
      if (clickableRecentlyPlayPart == null) {
        break missingId;
      }

      id = R.id.horizontal_view_content;
      View horizontalViewContent = ViewBindings.findChildViewById(rootView, id);
      if (horizontalViewContent == null) {
        break missingId;
      }

      id = R.id.hot_list_part;
      ConstraintLayout hotListPart = ViewBindings.findChildViewById(rootView, id);
      if (hotListPart == null) {
        break missingId;
      }

      id = R.id.image_quality_radio;
      ImageView imageQualityRadio = ViewBindings.findChildViewById(rootView, id);
      if (imageQualityRadio == null) {
        break missingId;
      }

      id = R.id.image_recently_play;
      ImageView imageRecentlyPlay = ViewBindings.findChildViewById(rootView, id);
      if (imageRecentlyPlay == null) {
        break missingId;
      }

      id = R.id.img_loading;
      ImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgLoading == null) {
        break missingId;
      }

      id = R.id.img_premium_radio;
      ImageView imgPremiumRadio = ViewBindings.findChildViewById(rootView, id);
      if (imgPremiumRadio == null) {
        break missingId;
      }

      id = R.id.img_radio_copyright;
      ImageView imgRadioCopyright = ViewBindings.findChildViewById(rootView, id);
      if (imgRadioCopyright == null) {
        break missingId;
      }

      id = R.id.img_radio_country;
      ImageView imgRadioCountry = ViewBindings.findChildViewById(rootView, id);
      if (imgRadioCountry == null) {
        break missingId;
      }

      id = R.id.img_radio_tag;
      ImageView imgRadioTag = ViewBindings.findChildViewById(rootView, id);
      if (imgRadioTag == null) {
        break missingId;
      }

      id = R.id.img_recently_played;
      ImageView imgRecentlyPlayed = ViewBindings.findChildViewById(rootView, id);
      if (imgRecentlyPlayed == null) {
        break missingId;
      }

      // No null check: a missing img_top30_back_to_front leaves the field null and the lookups
      // continue. Overwriting id does no harm, because the next required lookup assigns id again
      // before it can break.
      id = R.id.img_top30_back_to_front;
      ImageView imgTop30BackToFront = ViewBindings.findChildViewById(rootView, id);

      id = R.id.img_top30_back_to_front_parent;
      // Looked up independently of its child image, so the binding accepts either one being
      // present without the other.
      RelativeLayout imgTop30BackToFrontParent = ViewBindings.findChildViewById(rootView, id);

      id = R.id.left_shadow;
      // Optional like the two before it; rightShadow further down is handled the same way.
      ImageView leftShadow = ViewBindings.findChildViewById(rootView, id);

      // First required check after the optional group; id is set to out_bg first, so a failure
      // here never reports an optional id.
      id = R.id.out_bg;
      CardView outBg = ViewBindings.findChildViewById(rootView, id);
      if (outBg == null) {
        break missingId;
      }

      id = R.id.play_part;
      ConstraintLayout playPart = ViewBindings.findChildViewById(rootView, id);
      if (playPart == null) {
        break missingId;
      }

      id = R.id.quality_radio_part;
      ConstraintLayout qualityRadioPart = ViewBindings.findChildViewById(rootView, id);
      if (qualityRadioPart == null) {
        break missingId;
      }

      id = R.id.quality_radio_part_nav;
      LinearLayout qualityRadioPartNav = ViewBindings.findChildViewById(rootView, id);
      if (qualityRadioPartNav == null) {
        break missingId;
      }

      id = R.id.radio_btn_favorite;
      ImageView radioBtnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnFavorite == null) {
        break missingId;
      }

      id = R.id.radio_btn_next;
      ImageView radioBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnNext == null) {
        break missingId;
      }

      id = R.id.radio_btn_play;
      ImageView radioBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnPlay == null) {
        break missingId;
      }

      id = R.id.radio_btn_play_list;
      ImageView radioBtnPlayList = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnPlayList == null) {
        break missingId;
      }

      id = R.id.radio_btn_previous;
      ImageView radioBtnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnPrevious == null) {
        break missingId;
      }

      id = R.id.radio_logo;
      ImageView radioLogo = ViewBindings.findChildViewById(rootView, id);
      if (radioLogo == null) {
        break missingId;
      }

      id = R.id.rcv_premium;
      // Found as a plain View, so this check only proves that something with id rcv_premium
      // exists, whatever its class.
      View rcvPremium = ViewBindings.findChildViewById(rootView, id);
      if (rcvPremium == null) {
        break missingId;
      }

      id = R.id.rcv_recently_played;
      View rcvRecentlyPlayed = ViewBindings.findChildViewById(rootView, id);
      if (rcvRecentlyPlayed == null) {
        break missingId;
      }

      id = R.id.recently_play_part;
      ConstraintLayout recentlyPlayPart = ViewBindings.findChildViewById(rootView, id);
      if (recentlyPlayPart == null) {
        break missingId;
      }

      id = R.id.recently_play_part_nav;
      LinearLayout recentlyPlayPartNav = ViewBindings.findChildViewById(rootView, id);
      if (recentlyPlayPartNav == null) {
        break missingId;
      }

      id = R.id.right_shadow;
      // Optional: a null result is passed straight to the constructor.
      ImageView rightShadow = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top30_rcv;
      // The generic return is cast to MyRecyclerView at this assignment, so a view of another
      // class with id top30_rcv throws ClassCastException rather than reaching the null check.
      MyRecyclerView top30Rcv = ViewBindings.findChildViewById(rootView, id);
      if (top30Rcv == null) {
        break missingId;
      }

      id = R.id.tv_quality_radio_count;
      TextView tvQualityRadioCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityRadioCount == null) {
        break missingId;
      }

      id = R.id.tv_radio_copyright;
      // Four MarqueeTextView lookups follow; like the other typed lookups, each casts on
      // assignment.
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

      id = R.id.tv_top30;
      TextView tvTop30 = ViewBindings.findChildViewById(rootView, id);
      if (tvTop30 == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The cast demands a ConstraintLayout
      // root, otherwise it throws ClassCastException. The arguments follow the constructor's
      // parameter order exactly.
      return new LayoutHomeBinding((ConstraintLayout) rootView, clickableQualityPlayPart,
          clickableRecentlyPlayPart, horizontalViewContent, hotListPart, imageQualityRadio,
          imageRecentlyPlay, imgLoading, imgPremiumRadio, imgRadioCopyright, imgRadioCountry,
          imgRadioTag, imgRecentlyPlayed, imgTop30BackToFront, imgTop30BackToFrontParent,
          leftShadow, outBg, playPart, qualityRadioPart, qualityRadioPartNav, radioBtnFavorite,
          radioBtnNext, radioBtnPlay, radioBtnPlayList, radioBtnPrevious, radioLogo, rcvPremium,
          rcvRecentlyPlayed, recentlyPlayPart, recentlyPlayPartNav, rightShadow, top30Rcv,
          tvQualityRadioCount, tvRadioCopyright, tvRadioCountry, tvRadioName, tvRadioTags, tvTop30);
    }
    // getResourceName gives the package:id/name form of the failing id, for example ending in
    // id/radio_logo when that view is absent, so the message names the view rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
