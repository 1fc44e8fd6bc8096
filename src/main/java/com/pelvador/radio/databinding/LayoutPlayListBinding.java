/*
 * Gives typed fields for the views of the layout_play_list layout: two ImageViews, a
 * ConstraintLayout and a MyRecyclerView. Both inflate overloads inflate the layout and call bind.
 * bind looks up the four required IDs in order and throws on the first one missing, so a returned
 * binding always has every field set.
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

public final class LayoutPlayListBinding implements ViewBinding {
  /**
   * This is the view passed to bind, kept as ConstraintLayout so that getRoot needs no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnRecentlyPlayBack;

  @NonNull
  public final ImageView imgNoRadioRecords;

  @NonNull
  public final ConstraintLayout playListEmptyView;

  @NonNull
  public final MyRecyclerView recentlyPlayedRcv;

  /**
   * The constructor is private, so bind is the only way to build an instance. It stores the
   * references bind already checked as non-null.
   */
  private LayoutPlayListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnRecentlyPlayBack, @NonNull ImageView imgNoRadioRecords,
      @NonNull ConstraintLayout playListEmptyView, @NonNull MyRecyclerView recentlyPlayedRcv) {
    this.rootView = rootView;
    this.btnRecentlyPlayBack = btnRecentlyPlayBack;
    this.imgNoRadioRecords = imgNoRadioRecords;
    this.playListEmptyView = playListEmptyView;
    this.recentlyPlayedRcv = recentlyPlayedRcv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout params. Attaching happens through addView
   * when attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static LayoutPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_play_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayListBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // A failed lookup breaks out here with id naming that view. For example, if
    // img_no_radio_records is missing, btn_recently_play_back passes first and the message names
    // img_no_radio_records.
    missingId: {
      id = R.id.btn_recently_play_back;
      ImageView btnRecentlyPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (btnRecentlyPlayBack == null) {
        break missingId;
      }

      id = R.id.img_no_radio_records;
      ImageView imgNoRadioRecords = ViewBindings.findChildViewById(rootView, id);
      if (imgNoRadioRecords == null) {
        break missingId;
      }

      id = R.id.play_list_empty_view;
      ConstraintLayout playListEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (playListEmptyView == null) {
        break missingId;
      }

      id = R.id.recently_played_rcv;
      MyRecyclerView recentlyPlayedRcv = ViewBindings.findChildViewById(rootView, id);
      if (recentlyPlayedRcv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after all
      // four lookups succeed.
      return new LayoutPlayListBinding((ConstraintLayout) rootView, btnRecentlyPlayBack,
          imgNoRadioRecords, playListEmptyView, recentlyPlayedRcv);
    }
    // getResourceName supplies the readable resource name. The failure is thrown as
    // NullPointerException, so bind never returns a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
