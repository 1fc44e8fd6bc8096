/*
 * Gives typed fields for the views of the layout_quality_radio layout: two ImageViews, a
 * ConstraintLayout and a MyRecyclerView. Inflation through either inflate overload ends in bind.
 * bind requires all four IDs under the root and throws on the first missing one, so any returned
 * binding has every field non-null.
 */
package com.pelvador.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvador.radio.R;
import com.pelvador.radio.component.MyRecyclerView;

public final class LayoutQualityRadioBinding implements ViewBinding {
  /**
   * This is the same View that was passed to bind, narrowed to ConstraintLayout for getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnQualityRadioBack;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final ConstraintLayout qualityEmptyView;

  @NonNull
  public final MyRecyclerView qualityRadioRcv;

  /**
   * Only bind calls this constructor, so its arguments have already passed the null checks.
   */
  private LayoutQualityRadioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnQualityRadioBack, @NonNull ImageView imgEmpty,
      @NonNull ConstraintLayout qualityEmptyView, @NonNull MyRecyclerView qualityRadioRcv) {
    this.rootView = rootView;
    this.btnQualityRadioBack = btnQualityRadioBack;
    this.imgEmpty = imgEmpty;
    this.qualityEmptyView = qualityEmptyView;
    this.qualityRadioRcv = qualityRadioRcv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQualityRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params during inflation. Attaching is left to
   * addView, which runs only when attachToParent is true and then needs a non-null parent.
   */
  @NonNull
  public static LayoutQualityRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_quality_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQualityRadioBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // Each break leaves id set to the ID just tried. For example, if quality_empty_view is
    // missing, btn_quality_radio_back and img_empty pass first, and the message names
    // quality_empty_view.
    missingId: {
      id = R.id.btn_quality_radio_back;
      ImageView btnQualityRadioBack = ViewBindings.findChildViewById(rootView, id);
      if (btnQualityRadioBack == null) {
        break missingId;
      }

      // img_empty is looked up only within this root, so a view with the same ID in another
      // inflated layout does not interfere.
      id = R.id.img_empty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.quality_empty_view;
      ConstraintLayout qualityEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (qualityEmptyView == null) {
        break missingId;
      }

      id = R.id.quality_radio_rcv;
      MyRecyclerView qualityRadioRcv = ViewBindings.findChildViewById(rootView, id);
      if (qualityRadioRcv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException if the layout's root
      // is of another type.
      return new LayoutQualityRadioBinding((ConstraintLayout) rootView, btnQualityRadioBack,
          imgEmpty, qualityEmptyView, qualityRadioRcv);
    }
    // The resource name, not the bare int, goes into the message. The exception keeps a partly
    // bound result from ever reaching callers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
