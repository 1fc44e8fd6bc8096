/*
 * Gives typed fields for the views of the layout_region layout: a MyRecyclerView, an ImageView, a
 * ConstraintLayout and a TextView. The inflate overloads inflate the layout and call bind. bind
 * checks the four IDs in order and throws on the first one missing, so a returned binding has no
 * null view.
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
import com.pelvador.radio.component.MyRecyclerView;

public final class LayoutRegionBinding implements ViewBinding {
  /**
   * This is the view handed to bind, narrowed to ConstraintLayout for getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyRecyclerView countryRcv;

  @NonNull
  public final ImageView imgSelectRegionBack;

  @NonNull
  public final ConstraintLayout mainPageTitle;

  @NonNull
  public final TextView tvSelectRegion;

  /**
   * The constructor is private and called only from bind after every lookup has succeeded.
   */
  private LayoutRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyRecyclerView countryRcv, @NonNull ImageView imgSelectRegionBack,
      @NonNull ConstraintLayout mainPageTitle, @NonNull TextView tvSelectRegion) {
    this.rootView = rootView;
    this.countryRcv = countryRcv;
    this.imgSelectRegionBack = imgSelectRegionBack;
    this.mainPageTitle = mainPageTitle;
    this.tvSelectRegion = tvSelectRegion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation. addView attaches the root when
   * attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static LayoutRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRegionBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // A break keeps the failed ID in id for the message. For example, if img_select_region_back is
    // missing, country_rcv is found first and the message names img_select_region_back.
    missingId: {
      id = R.id.country_rcv;
      MyRecyclerView countryRcv = ViewBindings.findChildViewById(rootView, id);
      if (countryRcv == null) {
        break missingId;
      }

      id = R.id.img_select_region_back;
      ImageView imgSelectRegionBack = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectRegionBack == null) {
        break missingId;
      }

      // main_page_title is also looked up by LayoutMainPageBinding. Here the search covers only
      // this root, so the view found belongs to this layout.
      id = R.id.main_page_title;
      ConstraintLayout mainPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainPageTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_region;
      TextView tvSelectRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectRegion == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // here even when all four views were found.
      return new LayoutRegionBinding((ConstraintLayout) rootView, countryRcv, imgSelectRegionBack,
          mainPageTitle, tvSelectRegion);
    }
    // The resource name makes the message readable. Throwing keeps a partly bound result from
    // callers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
