/*
 * Gives typed fields for the views of the layout_main_page layout, so callers need not look each
 * one up. Both inflate overloads inflate the layout and pass the result to bind. bind can also be
 * given a root that was inflated elsewhere. bind looks up each child ID in a fixed order and
 * throws on the first required view it cannot find. imgHomePortSearch is the only view that may
 * come back null, so a returned binding has every other field set.
 */
package com.pelvador.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvador.radio.R;

/**
 * The constructor is private, so bind is the only way to build an instance. Each field holds a
 * view found under the root that the binding was made from.
 */
public final class LayoutMainPageBinding implements ViewBinding {
  /**
   * This is the very View that was passed to bind, cast to ConstraintLayout, and it is what
   * getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cleanIcon;

  @NonNull
  public final ConstraintLayout cleanIconParent;

  @NonNull
  public final ImageView firstUseGestureGuide;

  @NonNull
  public final ConstraintLayout firstUseGestureGuideParent;

  @NonNull
  public final ImageView imgCancelSearch;

  /**
   * This is the one field here that may be null, so callers must check it before use, unlike each
   * other view field in this class.
   */
  @Nullable
  public final ImageView imgHomePortSearch;

  @NonNull
  public final ImageView imgMainPageActivateHintIcon;

  @NonNull
  public final ImageView imgRegion;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final FrameLayout mainPageContent;

  @NonNull
  public final ConstraintLayout mainPageTitle;

  @NonNull
  public final ConstraintLayout mySearch;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMainPageActivateHint;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvTagBits;

  /**
   * The constructor only stores references. All lookups and null checks happen in bind before it
   * runs, so every argument except imgHomePortSearch is already known to be non-null.
   */
  private LayoutMainPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cleanIcon,
      @NonNull ConstraintLayout cleanIconParent, @NonNull ImageView firstUseGestureGuide,
      @NonNull ConstraintLayout firstUseGestureGuideParent, @NonNull ImageView imgCancelSearch,
      @Nullable ImageView imgHomePortSearch, @NonNull ImageView imgMainPageActivateHintIcon,
      @NonNull ImageView imgRegion, @NonNull ImageView imgSearch,
      @NonNull FrameLayout mainPageContent, @NonNull ConstraintLayout mainPageTitle,
      @NonNull ConstraintLayout mySearch, @NonNull EditText searchText, @NonNull TextView tvCollect,
      @NonNull TextView tvHome, @NonNull TextView tvMainPageActivateHint,
      @NonNull TextView tvSetting, @NonNull TextView tvTagBits) {
    this.rootView = rootView;
    this.cleanIcon = cleanIcon;
    this.cleanIconParent = cleanIconParent;
    this.firstUseGestureGuide = firstUseGestureGuide;
    this.firstUseGestureGuideParent = firstUseGestureGuideParent;
    this.imgCancelSearch = imgCancelSearch;
    this.imgHomePortSearch = imgHomePortSearch;
    this.imgMainPageActivateHintIcon = imgMainPageActivateHintIcon;
    this.imgRegion = imgRegion;
    this.imgSearch = imgSearch;
    this.mainPageContent = mainPageContent;
    this.mainPageTitle = mainPageTitle;
    this.mySearch = mySearch;
    this.searchText = searchText;
    this.tvCollect = tvCollect;
    this.tvHome = tvHome;
    this.tvMainPageActivateHint = tvMainPageActivateHint;
    this.tvSetting = tvSetting;
    this.tvTagBits = tvTagBits;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static LayoutMainPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so that the root's layout params are generated for
   * that container. Attaching is always done afterwards by addView. When attachToParent is true
   * the parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static LayoutMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. If a required view is missing, the exception is thrown while the
    // root is already attached to parent.
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout whose descendants carry these IDs. If it is not a
   * ConstraintLayout, the final cast throws ClassCastException even when every lookup succeeds.
   */
  @NonNull
  public static LayoutMainPageBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found, and the code after the block reads it. Reaching the return inside means every
    // required view was found. For example, if both search_text and tv_home are absent,
    // search_text is checked first, so its name is the one reported.
    missingId: {
      id = R.id.clean_icon;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // It returns null when nothing matches.
      ImageView cleanIcon = ViewBindings.findChildViewById(rootView, id);
      if (cleanIcon == null) {
        break missingId;
      }

      id = R.id.clean_icon_parent;
      ConstraintLayout cleanIconParent = ViewBindings.findChildViewById(rootView, id);
      if (cleanIconParent == null) {
        break missingId;
      }

      id = R.id.first_use_gesture_guide;
      ImageView firstUseGestureGuide = ViewBindings.findChildViewById(rootView, id);
      if (firstUseGestureGuide == null) {
        break missingId;
      }

      id = R.id.first_use_gesture_guide_parent;
      ConstraintLayout firstUseGestureGuideParent = ViewBindings.findChildViewById(rootView, id);
      if (firstUseGestureGuideParent == null) {
        break missingId;
      }

      id = R.id.img_cancel_search;
      ImageView imgCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgCancelSearch == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      ImageView imgHomePortSearch = ViewBindings.findChildViewById(rootView, R.id.img_home_port_search);

      // The optional lookup just before this line leaves id untouched, so a null imgHomePortSearch
      // never ends up in the error message.
      id = R.id.img_main_page_activate_hint_icon;
      ImageView imgMainPageActivateHintIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgMainPageActivateHintIcon == null) {
        break missingId;
      }

      id = R.id.img_region;
      ImageView imgRegion = ViewBindings.findChildViewById(rootView, id);
      if (imgRegion == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.main_page_content;
      FrameLayout mainPageContent = ViewBindings.findChildViewById(rootView, id);
      if (mainPageContent == null) {
        break missingId;
      }

      id = R.id.main_page_title;
      ConstraintLayout mainPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainPageTitle == null) {
        break missingId;
      }

      id = R.id.mySearch;
      ConstraintLayout mySearch = ViewBindings.findChildViewById(rootView, id);
      if (mySearch == null) {
        break missingId;
      }

      id = R.id.search_text;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_main_page_activate_hint;
      TextView tvMainPageActivateHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMainPageActivateHint == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_tag_bits;
      TextView tvTagBits = ViewBindings.findChildViewById(rootView, id);
      if (tvTagBits == null) {
        break missingId;
      }

      // Only reached when all required lookups are non-null; imgHomePortSearch is passed through
      // as it is, null or not.
      return new LayoutMainPageBinding((ConstraintLayout) rootView, cleanIcon, cleanIconParent,
          firstUseGestureGuide, firstUseGestureGuideParent, imgCancelSearch, imgHomePortSearch,
          imgMainPageActivateHintIcon, imgRegion, imgSearch, mainPageContent, mainPageTitle, mySearch,
          searchText, tvCollect, tvHome, tvMainPageActivateHint, tvSetting, tvTagBits);
    }
    // Reached only through a break. getResourceName turns the int ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers of inflate and bind never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
