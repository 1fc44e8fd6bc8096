/*
 * Receives the start, success-time and failure events of one log upload.
 */
package com.lorrarix.util.upload

interface FileUploadCallback {

    fun onUploadStart()

    fun onUploadSuccess(uploadTime: String)

    fun onUploadFailure()

}
