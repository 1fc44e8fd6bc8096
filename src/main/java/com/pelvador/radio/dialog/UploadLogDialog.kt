/*
 * Shows the log-upload dialog: it displays the current log size, the last upload time and the user
 * id, and lets the user upload or delete logs. `onCreate` inflates the binding and then calls
 * `initView`, which fills the fields and wires the buttons. A successful upload saves its time
 * under "key_last_upload_time", and `initView` reads that key when the dialog next opens. View
 * changes from the upload callbacks and the email lookup are posted through `runOnUiGround`.
 */
package com.pelvador.radio.dialog

import android.os.Bundle
import android.content.Context
import com.pelvador.radio.R
import com.pelvador.radio.databinding.LayoutUploadLogDialogBinding
import com.pelvador.radio.manager.RequestManager
import com.pelvador.radio.utils.DeviceUtil
import com.pelvador.radio.utils.SharedPreferenceUtil
import com.lorrarix.ui.GlobalContext
import com.lorrarix.ui.util.UploadSuccessToast
import com.lorrarix.util.AppLogicUtil
import com.lorrarix.util.LoadingIndicator
import com.lorrarix.util.upload.FileUploadCallback
import com.lorrarix.util.upload.FileUploadUtil

class UploadLogDialog(context: Context) : BaseDialog(context) {
    private lateinit var vb: LayoutUploadLogDialogBinding
    /**
     * Created only in `onUploadStart`, so `onUploadSuccess` and `onUploadFailure` depend on that
     * callback having run first; otherwise reading this lateinit field throws.
     */
    private lateinit var loadingIndicator: LoadingIndicator
    companion object{
        /**
         * APP_NAME picks the logs used for the size lookup, the upload and the deletion;
         * ERROR_NETWORK is appended to the failure toast text.
         */
        private const val APP_NAME = "NetworkRadio"
        private const val ERROR_NETWORK = "0001"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `vb` must be set before `initView` runs, because every view access there goes through
        // it.
        vb = LayoutUploadLogDialogBinding.inflate(layoutInflater)
        setContentView(vb.root)

        initView()
    }

    private fun initView(){
        var uid = RequestManager.getInstance().uid.toString()
        vb.imgCancel.setOnClickListener {
            dismiss()
        }
        // With an empty default, this field stays blank until an upload has succeeded once.
        var lastUploadTime = SharedPreferenceUtil.getString(AppLogicUtil.get(), "key_last_upload_time", "")
        vb.tvContentLastUpload.text = lastUploadTime
        var sizeLog = FileUploadUtil.getCurrentLogSize(APP_NAME);
        vb.tvContentCurrentLog.text = sizeLog
        vb.tvContentUid.text = uid
        vb.btnUploadLogs.setOnClickListener{
            // The toast is made on each click, so both callbacks of that upload share one
            // instance.
            var toast = UploadSuccessToast.make(GlobalContext.getModified())
            FileUploadUtil.upload("YOUR_APP_CODE",uid, DeviceUtil.getUuid(),APP_NAME, object : FileUploadCallback {
                override fun onUploadStart() {
                    loadingIndicator = LoadingIndicator(vb.btnUploadLogs)
                    loadingIndicator.start(AppLogicUtil.get().getString(R.string.str_uploading))
                }

                override fun onUploadSuccess(uploadTime: String) {
                    loadingIndicator.stop()
                    // Saving the time here lets a later opening of the dialog show it.
                    SharedPreferenceUtil.putString(AppLogicUtil.get(),"key_last_upload_time",uploadTime)
                    AppLogicUtil.runOnUiGround({
                        vb.tvContentLastUpload.text = uploadTime
                        vb.tvContentCurrentLog.text = FileUploadUtil.getCurrentLogSize(APP_NAME);
                        // The success and failure paths both set the button back to the same
                        // label.
                        vb.btnUploadLogs.text = AppLogicUtil.get().getString(R.string.str_upload_logs);
                        toast.show(AppLogicUtil.get().getString(R.string.str_successfully_upload), true)
                    })

                }

                override fun onUploadFailure() {
                    loadingIndicator.stop()
                    AppLogicUtil.runOnUiGround({
                        vb.btnUploadLogs.text = AppLogicUtil.get().getString(R.string.str_upload_logs);
                        toast.show(AppLogicUtil.get().getString(R.string.str_fail_upload)+ ERROR_NETWORK, false)
                    })
                }
            })
        }

        vb.btnDeleteLogs.setOnClickListener {
            // The confirmation gets APP_NAME, so it deletes the same logs whose size is shown
            // here.
            var confirmDeleteLogDialog = ConfirmDeleteLogDialog(context, APP_NAME)
            // Refresh the shown log size once the delete confirmation closes
            confirmDeleteLogDialog.setOnDismissListener {
                vb.tvContentCurrentLog.text =  FileUploadUtil.getCurrentLogSize(APP_NAME);
            }
            confirmDeleteLogDialog.show()
            // This dialog closes right after the confirmation is shown.
            dismiss()
        }


        // The email comes back through a callback, and the text is set through `runOnUiGround`, as
        // the upload callbacks' view changes are.
        FileUploadUtil.getFeedBackEmail {
            AppLogicUtil.runOnUiGround({
                vb.tvEmailContent.text = it
            })
        }


    }


}
