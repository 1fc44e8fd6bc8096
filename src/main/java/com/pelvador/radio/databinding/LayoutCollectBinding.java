/*
 * Binds the collect layout, exposing its ConstraintLayout root and three named children: an
 * empty-view container, a MyRecyclerView and an image. inflate builds the tree from layout_collect
 * and passes it to bind. bind finds collect_empty_view, collect_rcv and img_no_radio_records in
 * that order, then constructs the binding or throws naming the first id it could not find.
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

public final class LayoutCollectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout collectEmptyView;

  @NonNull
  public final MyRecyclerView collectRcv;

  @NonNull
  public final ImageView imgNoRadioRecords;

  /**
   * Private, so instances come only from bind, and only after all three children have been found.
   */
  private LayoutCollectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout collectEmptyView, @NonNull MyRecyclerView collectRcv,
      @NonNull ImageView imgNoRadioRecords) {
    this.rootView = rootView;
    this.collectEmptyView = collectEmptyView;
    this.collectRcv = collectRcv;
    this.imgNoRadioRecords = imgNoRadioRecords;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; parent only supplies layout params. The addView
    // below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCollectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.collect_empty_view;
      ConstraintLayout collectEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (collectEmptyView == null) {
        break missingId;
      }

      id = R.id.collect_rcv;
      // Assigning to MyRecyclerView means a view with this id of any other class throws
      // ClassCastException here rather than counting as missing.
      MyRecyclerView collectRcv = ViewBindings.findChildViewById(rootView, id);
      if (collectRcv == null) {
        break missingId;
      }

      id = R.id.img_no_radio_records;
      ImageView imgNoRadioRecords = ViewBindings.findChildViewById(rootView, id);
      if (imgNoRadioRecords == null) {
        break missingId;
      }

      // Throws ClassCastException if layout_collect's root is not a ConstraintLayout.
      return new LayoutCollectBinding((ConstraintLayout) rootView, collectEmptyView, collectRcv,
          imgNoRadioRecords);
    }
    // For example, if collect_empty_view and collect_rcv are found but img_no_radio_records is
    // not, id ends on the image id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
