/*
 * Restores a single picture through a remote service, then saves the result as a one-page document
 * that can be renamed. The source picture comes from the "photos" extra or from an "imageUri"
 * path. A tap on the "下一步" button compresses it with Luban, fetches a token from OcrAuthManager,
 * and sends the picture base64-encoded through the view model's stretchRestore. The result comes
 * back through GXStretchRestoreData; it is written to a jpg and inserted as a FileEntity. Once the
 * row id arrives, toComplate turns the same button into "重命名". Renaming works only after that
 * insert, because it updates photoDaoBean.
 */
package com.app.ui.activity

import android.os.Bundle
import android.util.Base64
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.app.data.FileEntity
import com.app.data.Photo
import com.garravio.dialog.ConfirmDialog
import com.garravio.dialog.InputDialog
import com.garravio.dialog.ProgressDialog
import com.common.utils.ClickUtils
import com.common.utils.FileUtils
import com.common.utils.PrefsStore
import com.common.utils.StatusBarUtils
import com.obmeren.app.base.BaseVmActivity
import com.app.ocr.sdk.FileStorage
import com.app.ocr.sdk.OcrAuthManager
import com.common.utils.DateUtils
import com.galtavel.viewmodel.RecognitionViewModel
import com.common.ext.loadGGNative
import com.google.gson.Gson
import com.zj.scan.pupil.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.HashMap

class PhotoRestoreActivity() : BaseVmActivity<RecognitionViewModel>(){
    /**
     * The source picture and its title; the later code dereferences it with !!, so the screen
     * relies on one of the intent extras having set it.
     */
    private var photos: Photo? = null
    /**
     * Stays null until the insert of the restored picture reports its id, so it then points at the
     * saved row.
     */
    private var photoDaoBean: FileEntity? = null
    private var JSCommonTipDialog: ConfirmDialog? = null
    private var isLoad=false
    private var editContentDialog: InputDialog? = null
    /**
     * Created on the first restore and reused; every outcome of a restore (result, empty token,
     * exception, compression error) dismisses it.
     */
    private var GXProgressDialog: ProgressDialog? = null

    override fun setLayoutId(): Int {
        return R.layout.erqujpe_skwkuze
    }
    override fun initVM(): RecognitionViewModel =getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        PrefsStore.set("isFirst",true)
        PrefsStore.set("isFirstHome",true)
        StatusBarUtils.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.xrhsm_nbch))
        val intent = intent
        if (intent != null) {
            photos = intent.getParcelableExtra("photos")
            // The feature gallery hands over the chosen picture as a path
            intent.getStringExtra("imageUri")?.let {
                // One timestamp feeds both the dated title and the Photo's time field, so the two
                // agree.
                val now = System.currentTimeMillis()
                photos = Photo(mutableListOf(it), "图像恢复", "图像恢复" + DateUtils.convertMsToDate1(now), "", 0, now)
            }
        }
        if (photos!=null){
            Glide.with(this).load(photos!!.paths!![0]).into(findViewById<ImageView>(R.id.yasirq))
        }
        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener {
            PrefsStore.set("isFirst",true)
            finish()
        }
        findViewById<TextView>(R.id.tkye_yhnir).text="图像恢复"
        findViewById<TextView>(R.id.vcehis_dxjd).text="下一步"
        // One button drives both steps, and its label picks the branch: the first tap restores,
        // and after toComplate relabels it, taps rename.
        ClickUtils.doubleClick(findViewById<TextView>(R.id.vcehis_dxjd),object : ClickUtils.OnEvent{
            override fun onEventClick() {
                if (findViewById<TextView>(R.id.vcehis_dxjd).text.toString().trim() == "下一步"){
                    if(GXProgressDialog==null){
                        GXProgressDialog = ProgressDialog(this@PhotoRestoreActivity,2)
                    }
                    GXProgressDialog!!.showDialog(supportFragmentManager)
                    GXProgressDialog!!.updateProgress(0,2)
                    startTensile()
                }else  if (findViewById<TextView>(R.id.vcehis_dxjd).text.toString().trim() == "重命名"){
                    if(editContentDialog == null){
                        // The dialog is built once, so the title text passed here is the one shown
                        // when it first opens.
                        editContentDialog = InputDialog(this@PhotoRestoreActivity,"重命名",findViewById<TextView>(R.id.tkye_yhnir).text.toString().trim(),photos!!.title)
                    }
                    editContentDialog!!.setConfirmListen(
                        object : InputDialog.OnClickListen {
                            override fun onClickConfrim(content: String) {
                                // Empty input leaves the row and the title unchanged.
                                if (content.isNotEmpty()){
                                    // photoDaoBean is the row saved with the result before
                                    // "重命名" appears.
                                    photoDaoBean!!.title=content
                                    mViewModel.updateFile(photoDaoBean!!,"update_tensile_insert")
                                    // Only the "update_tensile_insert" status updates the
                                    // on-screen title and sets the refresh flag.
                                    mViewModel.status.observe(this@PhotoRestoreActivity, Observer {
                                        if (it=="update_tensile_insert"){
                                            PrefsStore.set("isrefresh",true)
                                            findViewById<TextView>(R.id.tkye_yhnir).text=content
                                        }
                                    })
                                }
                            }
                        }
                    )
                    editContentDialog!!.show()
                }
            }
        })

    }

    override fun initData() {
        this@PhotoRestoreActivity.loadGGNative(findViewById<FrameLayout>(R.id.inpyok))
    }

    override fun startObserve() {
        mViewModel.GXStretchRestoreData.observe(this, Observer {
            // The progress dialog closes before anything is checked, so it goes away for both
            // empty and usable results.
            GXProgressDialog?.dismiss()
            // A null response or an empty image counts as a failure: nothing is written or
            // inserted.
            if (it?.image.isNullOrEmpty()) {
                showTip()
                return@Observer
            }
            // The restored picture is saved as a one-page document, which "重命名" then renames
            val file = FileStorage.getSaveFile(this, "${System.currentTimeMillis()}.jpg")
            file.writeBytes(Base64.decode(it!!.image, Base64.DEFAULT))
            val fileEntity = FileEntity()
            fileEntity.title = photos!!.title
            fileEntity.creatTime = System.currentTimeMillis()
            // The images are stored as a JSON array holding this one path.
            fileEntity.images = Gson().toJson(mutableListOf(file.absolutePath))
            mViewModel.insertFile(fileEntity, "save_tensile_insert")
            // The UI switches to the result state only after the insert returns an id. That id is
            // copied into the entity so a later rename updates the same row.
            mViewModel.id.observe(this, Observer { id ->
                fileEntity.id = id.toInt()
                photoDaoBean = fileEntity
                PrefsStore.set("isrefresh", true)
                toComplate(file.absolutePath)
            })
        })
    }


    private fun startTensile(){
            // Luban leaves pictures under 100 KB uncompressed. Only the first path of the Photo is
            // restored.
            Luban.with(this)
                .load(photos!!.paths!![0])
                .ignoreBy(100)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }
                    // The compressed file is what the request below sends.
                    override fun onSuccess(file: File) {
                        // The token arrives through this callback, and the request is built only
                        // once it is there.
                        OcrAuthManager.initOcr(this@PhotoRestoreActivity,null, object : OcrAuthManager.TokenListener{
                            override fun onResult(accessToke: String?) {
                                try {
                                    // the compressed image is sent as a base64 string
                                    val buf = FileUtils.readFileByBytes(file.absolutePath)
                                    // NO_WRAP keeps the encoded parameter free of line breaks.
                                    val data = String(Base64.encode(buf, Base64.NO_WRAP))
                                    val param: MutableMap<String, String> = HashMap<String,String>()
                                    param["image"] = data
                                    // With a null or empty token no request is made and the
                                    // restore counts as failed.
                                    if (!accessToke.isNullOrEmpty()){
                                        mViewModel.stretchRestore(accessToke,param)
                                    } else runOnUiThread {
                                        GXProgressDialog?.dismiss()
                                        showTip()
                                    }
                                }catch (e:Exception){
                                    // An exception only closes the progress dialog; no failure tip
                                    // is shown here.
                                    e.printStackTrace()
                                    GXProgressDialog?.dismiss()
                                }
                            }
                        })
                    }
                    // A failed compression sends nothing and counts as a failed restore.
                    override fun onError(e: Throwable) {
                        GXProgressDialog?.dismiss()
                        showTip()
                    }
                }).launch()


    }

    /**
     * Switches the screen to the result state: the button relabel, the new icon and the restored
     * picture all take effect here, and loadGGNative runs again.
     */
    private fun toComplate(path: String) {
        findViewById<TextView>(R.id.vcehis_dxjd).text="重命名"
        findViewById<ImageView>(R.id.phhwf_pivmloz).setImageResource(R.mipmap.qxdpft_vymjfl)
        findViewById<TextView>(R.id.tkye_yhnir).text=photos!!.title
        Glide.with(this).load(path).into(findViewById<ImageView>(R.id.yasirq))
        this@PhotoRestoreActivity.loadGGNative(findViewById<FrameLayout>(R.id.inpyok))
    }


    private fun showTip(){
        // The tip dialog is built once and reused for every failure.
        if (JSCommonTipDialog==null){
            JSCommonTipDialog = ConfirmDialog(this,"","图片恢复失败",false)
        }
        JSCommonTipDialog!!.show()
        JSCommonTipDialog!!.setConfirmListen(
            object : ConfirmDialog.OnClickListen {
                // Confirming the tip closes the activity, so any failed restore ends the screen.
                override fun onClickConfrim() {
                    finish()
                }
            }
        )
    }


}
