/*
 * Gives typed access to the views of the log upload dialog layout. Both inflate overloads pass the
 * inflated root to bind. bind resolves seventeen required child ids one after another and either
 * returns a fully populated binding or throws for the first id it cannot find. The dialog root
 * must be a ConstraintLayout, and all references are fixed once the binding exists.
 */
package com.pelvador.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvador.radio.R;

/**
 * Callers get views only through the public final fields and getRoot. The private constructor
 * means bind is the single way to create an instance.
 */
public final class LayoutUploadLogDialogBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot. It is the same view object that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned exactly once, in the constructor, and is never null. The
   * constructor is reached only after bind has found every one of these views.
   */
  @NonNull
  public final TextView btnDeleteLogs;

  @NonNull
  public final TextView btnUploadLogs;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final LinearLayout llBtnPart;

  @NonNull
  public final LinearLayout llCurrentLogPart;

  @NonNull
  public final LinearLayout llLastUploadPart;

  @NonNull
  public final LinearLayout llUidPart;

  @NonNull
  public final TextView tvContentCurrentLog;

  @NonNull
  public final TextView tvContentLastUpload;

  @NonNull
  public final TextView tvContentUid;

  @NonNull
  public final TextView tvEmailContent;

  @NonNull
  public final TextView tvEmailTitle;

  @NonNull
  public final TextView tvProductFeedbackDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleCurrentLog;

  @NonNull
  public final TextView tvTitleLastUpload;

  @NonNull
  public final TextView tvTitleUid;

  /**
   * Arguments arrive in the same order as the fields. Bind guarantees none of them is null before
   * it calls this.
   */
  private LayoutUploadLogDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDeleteLogs, @NonNull TextView btnUploadLogs,
      @NonNull ImageView imgCancel, @NonNull LinearLayout llBtnPart,
      @NonNull LinearLayout llCurrentLogPart, @NonNull LinearLayout llLastUploadPart,
      @NonNull LinearLayout llUidPart, @NonNull TextView tvContentCurrentLog,
      @NonNull TextView tvContentLastUpload, @NonNull TextView tvContentUid,
      @NonNull TextView tvEmailContent, @NonNull TextView tvEmailTitle,
      @NonNull TextView tvProductFeedbackDescription, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleCurrentLog, @NonNull TextView tvTitleLastUpload,
      @NonNull TextView tvTitleUid) {
    this.rootView = rootView;
    this.btnDeleteLogs = btnDeleteLogs;
    this.btnUploadLogs = btnUploadLogs;
    this.imgCancel = imgCancel;
    this.llBtnPart = llBtnPart;
    this.llCurrentLogPart = llCurrentLogPart;
    this.llLastUploadPart = llLastUploadPart;
    this.llUidPart = llUidPart;
    this.tvContentCurrentLog = tvContentCurrentLog;
    this.tvContentLastUpload = tvContentLastUpload;
    this.tvContentUid = tvContentUid;
    this.tvEmailContent = tvEmailContent;
    this.tvEmailTitle = tvEmailTitle;
    this.tvProductFeedbackDescription = tvProductFeedbackDescription;
    this.tvTitle = tvTitle;
    this.tvTitleCurrentLog = tvTitleCurrentLog;
    this.tvTitleLastUpload = tvTitleLastUpload;
    this.tvTitleUid = tvTitleUid;
  }

  /**
   * Hands back the dialog's top ConstraintLayout, for example to set as the content view of a
   * dialog.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates detached: no parent supplies layout params and nothing is added
   * to a container.
   */
  @NonNull
  public static LayoutUploadLogDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If a parent is given, it shapes the root's layout params. The root is only added to that
   * parent when attachToParent is true.
   */
  @NonNull
  public static LayoutUploadLogDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, so the root is returned unattached and bind searches the dialog layout
    // instead of the parent.
    View root = inflater.inflate(R.layout.layout_upload_log_dialog, parent, false);
    // A true attachToParent with a null parent would fail at addView, so callers must supply a
    // parent whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required view beneath rootView in a fixed sequence. The first lookup that returns
   * null breaks out of the labeled block and skips all later ones.
   */
  @NonNull
  public static LayoutUploadLogDialogBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path knows which id failed.
    int id;
    missingId: {
      id = R.id.btn_delete_logs;
      TextView btnDeleteLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteLogs == null) {
        break missingId;
      }

      id = R.id.btn_upload_logs;
      TextView btnUploadLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadLogs == null) {
        break missingId;
      }

      id = R.id.img_cancel;
      ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.ll_btn_part;
      LinearLayout llBtnPart = ViewBindings.findChildViewById(rootView, id);
      if (llBtnPart == null) {
        break missingId;
      }

      id = R.id.ll_current_log_part;
      LinearLayout llCurrentLogPart = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentLogPart == null) {
        break missingId;
      }

      id = R.id.ll_last_upload_part;
      LinearLayout llLastUploadPart = ViewBindings.findChildViewById(rootView, id);
      if (llLastUploadPart == null) {
        break missingId;
      }

      id = R.id.ll_uid_part;
      LinearLayout llUidPart = ViewBindings.findChildViewById(rootView, id);
      if (llUidPart == null) {
        break missingId;
      }

      id = R.id.tv_content_current_log;
      TextView tvContentCurrentLog = ViewBindings.findChildViewById(rootView, id);
      if (tvContentCurrentLog == null) {
        break missingId;
      }

      id = R.id.tv_content_last_upload;
      TextView tvContentLastUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvContentLastUpload == null) {
        break missingId;
      }

      id = R.id.tv_content_uid;
      TextView tvContentUid = ViewBindings.findChildViewById(rootView, id);
      if (tvContentUid == null) {
        break missingId;
      }

      id = R.id.tv_email_content;
      TextView tvEmailContent = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailContent == null) {
        break missingId;
      }

      id = R.id.tv_email_title;
      TextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = R.id.tv_product_feedback_description;
      TextView tvProductFeedbackDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProductFeedbackDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_current_log;
      TextView tvTitleCurrentLog = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCurrentLog == null) {
        break missingId;
      }

      id = R.id.tv_title_last_upload;
      TextView tvTitleLastUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLastUpload == null) {
        break missingId;
      }

      id = R.id.tv_title_uid;
      TextView tvTitleUid = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleUid == null) {
        break missingId;
      }

      // Only reached when all seventeen lookups succeeded. The cast requires the root of this
      // layout to be a ConstraintLayout.
      return new LayoutUploadLogDialogBinding((ConstraintLayout) rootView, btnDeleteLogs,
          btnUploadLogs, imgCancel, llBtnPart, llCurrentLogPart, llLastUploadPart, llUidPart,
          tvContentCurrentLog, tvContentLastUpload, tvContentUid, tvEmailContent, tvEmailTitle,
          tvProductFeedbackDescription, tvTitle, tvTitleCurrentLog, tvTitleLastUpload, tvTitleUid);
    }
    // Example: if btn_delete_logs is found but btn_upload_logs is not, id is R.id.btn_upload_logs
    // here, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException. The message carries the resource name of
    // the first absent id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
