/*
 * Lets the system camera write one picture straight into a new timestamped JPEG under
 * <root>/<app_name>, then returns that file's path as "imageUri". The path survives recreation
 * through the saved state, so a restored activity waits for the camera result instead of launching
 * the camera again. A cancel, a missing camera or an empty file finishes without setting a result.
 */
package com.bramerel.app.feature.gallery

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.common.utils.FileUtils
import com.common.utils.ToastUtils
import com.zj.scan.pupil.R
import java.io.File

/**
 * Takes one picture with the system camera and hands its path back as "imageUri".
 */
class TakePhotoActivity : AppCompatActivity() {
    private var file: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        file = savedInstanceState?.getString("file")?.let { File(it) }
        if (file != null) return
        val dir = File(FileUtils.getRootPath(), getString(R.string.app_name))
        dir.mkdirs()
        file = File(dir, "${System.currentTimeMillis()}.jpg")
        // The authority is fixed here and must match the app's FileProvider declaration.
        val uri = FileProvider.getUriForFile(this, "com.zj.scan.pupil.fileprovider", file!!)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            startActivityForResult(intent, 1)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort("没有可用的相机")
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("file", file?.absolutePath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A zero-length file counts as no picture.
        if (resultCode == RESULT_OK && file!!.length() > 0) {
            setResult(RESULT_OK, Intent().putExtra("imageUri", file!!.absolutePath))
        }
        finish()
    }
}
