/*
 * Keeps the application's Qiniu UploadManager; uploadManager is lateinit, so reading it before
 * init throws UninitializedPropertyAccessException.
 */
package nordabex.com.jieshi.util

import com.qiniu.android.storage.UploadManager
import nordabex.com.jieshi.application.App

object QiniuUtils {
    lateinit var uploadManager: UploadManager

    // Takes the upload manager that App built, for every upload.
    fun init() {
        uploadManager = App.instance.uploadManager
    }
}
