/*
 * Confirmation dialog for deleting logs. The close icon and the cancel button only dismiss it.
 * Confirm deletes the log files for appName through FileUploadUtil and then dismisses.
 */
package com.pelvador.radio.dialog

import android.content.Context
import android.os.Bundle
import com.pelvador.radio.databinding.LayoutComfirmDeleteLogDialogBinding
import com.lorrarix.util.upload.FileUploadUtil

/**
 * @Description: 确认删除日志的弹窗
 */
class ConfirmDeleteLogDialog constructor(context: Context, private val appName: String) :
    BaseDialog(context) {

    /**
     * Assigned in onCreate, and initView must run after that assignment.
     */
    private lateinit var vb: LayoutComfirmDeleteLogDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = LayoutComfirmDeleteLogDialogBinding.inflate(layoutInflater)
        // Goes through BaseDialog.setContentView, which may wrap and scale the view.
        setContentView(vb.root)
        initView()
    }

    private fun initView() {
        vb.imgCancel.setOnClickListener { dismiss() }
        vb.btnClearCancel.setOnClickListener {
            dismiss()
        }
        vb.btnClearConfirm.setOnClickListener {
            // Called from the click handler before dismiss, with the appName given at
            // construction.
            FileUploadUtil.deleteLogFile(appName)
            dismiss()
        }
    }
}
