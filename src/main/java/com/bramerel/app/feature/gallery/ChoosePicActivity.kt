/*
 * Lets the user pick one photo from the device's MediaStore images, or take one with
 * TakePhotoActivity, and then passes that photo's path to PhotoRestoreActivity. initView builds a
 * four-column grid whose adapter is backed by dataList, and it loads the photos through
 * getSystemPhotoList once the storage permission callback runs. Item taps and the camera result
 * both write the same single-choice state: choosePicture for adapter positions and
 * chooseOnePicUrlList for paths. The next button runs loadInter, then tosure, which reads that
 * state and uses intentType to decide whether to navigate. The camera result registers the new
 * file with the media store and reloads the grid a second later.
 */
package com.bramerel.app.feature.gallery

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.common.utils.ClickUtils
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.obmeren.app.base.BaseActivity
import com.app.ui.activity.PhotoRestoreActivity
import com.dralelia.adejkmg.dhasjrksg.sdafsg.PicItem
import com.dralelia.adejkmg.dhasjrksg.sdafsg.PicMultiAdapter
import com.common.ext.checkPermisssion
import com.common.ext.getPermissionCamera
import com.common.ext.getPermissionExternal
import com.common.ext.loadGGNative
import com.common.ext.loadInter
import com.zj.scan.pupil.R

import java.io.File

import kotlinx.android.synthetic.main.atontb_mflc_iyuh.*

import org.greenrobot.eventbus.EventBus

class  ChoosePicActivity : BaseActivity() {
    /**
     * Request code for TakePhotoActivity, checked in onActivityResult; the 1001 branch there also
     * starts TakePhotoActivity with this code.
     */
    val TAKEPICTURE = 0x01

    private val dataList=ArrayList<PicItem>()
    /**
     * Keyed by adapter position; each handler clears it before adding, so it holds at most one
     * entry.
     */
    var choosePicture: MutableMap<Int, Boolean> = LinkedHashMap()

    /**
     * In the shown code this list is only ever cleared, in onActivityResult.
     */
    val chooseTwoPicUrlList: MutableList<String> = ArrayList()
    /**
     * Path of the chosen photo. Each add comes right after a clear, so it holds zero or one path,
     * and tosure reads element 0.
     */
    val chooseOnePicUrlList: MutableList<String> = ArrayList()

    var choosePicAdapter:PicMultiAdapter?=null

    var intentType=1 //处理类型
    var isCameraToGallery=false //是否为拍完放进相册
    var again: String? = null
    override fun setLayoutId(): Int {
        return R.layout.atontb_mflc_iyuh
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, avuohgh_owccysd)
        StatusBarUtils.darkMode(this)


        // Read before the adapter is built because PicMultiAdapter receives intentType in its
        // constructor.
        intentType=intent.getIntExtra("from_statu",1)
        again = intent.getStringExtra("again")
        isCameraToGallery = intent.getBooleanExtra("isCameraToGallery", false)


        // With the item animator set to null, the notify calls below redraw rows without change
        // animations.
        vgunj_wquwqnh.layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        vgunj_wquwqnh.itemAnimator=null
        choosePicAdapter = PicMultiAdapter(this, dataList, intentType)
        vgunj_wquwqnh.adapter = choosePicAdapter


        // The adapter must already exist here because getSystemPhotoList notifies it; the list
        // loads only inside checkPermisssion's callback, under request code 5.
        checkPermisssion(getPermissionExternal(), 5) {
            getSystemPhotoList(this@ChoosePicActivity)
        }

        choosePicAdapter!!.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int {
                // Widths are in columns of the four-column grid: viewType 2 spans three columns,
                // and every other view type spans one.
                return if (viewType == 1) {
                    1
                } else if (viewType == 2) {
                    3
                } else {
                    1
                }
            }
        })
        choosePicAdapter!!.setOnItemChildClickListener { adapter, view, i ->
            val chooseItem = adapter.data[i] as PicItem
            when (view.id) {
                R.id.prtmnq -> {
                    // Tapping the position that is already chosen clears the choice and redraws
                    // only that row. Tapping another position replaces the choice and redraws the
                    // whole list, so the previously chosen row is repainted as well.
                    if (choosePicture.containsKey(i)) {
                        choosePicture.clear()
                        choosePicAdapter!!.deleteAllChoosePicture()
                        chooseOnePicUrlList.clear()
                        adapter.notifyItemChanged(i)
                    } else {
                        choosePicture.clear()
                        choosePicAdapter!!.deleteAllChoosePicture()
                        chooseOnePicUrlList.clear()
                        choosePicture[i] = true
                        chooseOnePicUrlList.add(chooseItem.url)
                        choosePicAdapter!!.setChooseOnePicture(i, true)

                        adapter.notifyDataSetChanged()
                    }
                }
                R.id.vdqrek -> {
                    // The EventBus string is posted before the camera permission check, so it goes
                    // out whether or not the callback later runs toTakePhoto.
                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                    checkPermisssion(getPermissionCamera(), 2) {
                        toTakePhoto()
                    }

                }
            }
        }
    }

    /**
     * The photo comes back through onActivityResult under TAKEPICTURE, in the "imageUri" extra.
     */
    private fun toTakePhoto(){
        val intent = Intent(this@ChoosePicActivity, TakePhotoActivity::class.java)
        intent.putExtra("isTake", true)
        startActivityForResult(intent, TAKEPICTURE)
    }

    /**
     * Rebuilds dataList from MediaStore images and returns the matched paths in query order, while
     * the grid shows them in reverse.
     */
    fun getSystemPhotoList(context: Context): List<String>? {
        dataList.clear()
        val result: MutableList<String> = java.util.ArrayList()

        // No projection, selection or sort order is given, so rows arrive in the provider's
        // default order.
        val cursor: Cursor? = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)

        // An empty or null cursor returns null with dataList cleared, and the grid is told so.
        if (cursor != null  && cursor.count > 0) {
            while (cursor.moveToNext()) {
                // A row without a file path (newer Android versions) is skipped.
                var str = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) ?: continue
                //获取图片的完整路径

                var hzm = str.substring(str.lastIndexOf(".") + 1, str.length)
                //获取图片的后缀名
                var hzmlower = hzm.toLowerCase()

                // Only these four extensions pass, in any letter case; any other image type is
                // skipped even though MediaStore lists it.
                if (hzmlower.equals("jpg") || hzmlower.equals("png") || hzmlower.equals("jpeg")|| hzmlower.equals("bmp") ) {

                    //判断指定路径下是否存在该文件
                    if (File(str).exists()) {
                        result.add(str)
                    }
                }
            }
            // reversed() makes a new list, so the returned result keeps query order.
            val reversed = result.reversed()

            //将路径倒序集合成PicItem对象
            for (i in reversed.indices) {
                dataList.add(PicItem(reversed[i], 1))
            }

            // The type-4 item is added at position 0 after the photos, so photo k of the reversed
            // list sits at adapter position k+1. onActivityResult relies on this when it selects
            // position 1.
            dataList.add(0, PicItem("", 4))

            choosePicAdapter?.notifyDataSetChanged()
            //关闭游标
            cursor.close()
            return result
        }
        // Reached when the cursor is null or has no rows; dataList is already empty at this point.
        cursor?.close()
        choosePicAdapter?.notifyDataSetChanged()
        return null
    }
    override fun initData() {
            // Closes the screen without passing a choice on.
            zumnnwd_poxyqf.setOnClickListener { finish() }
            // tosure runs only inside loadInter's callback, so navigation waits until loadInter
            // invokes that block.
            ClickUtils.doubleClick(pqkz_gwzij,object : ClickUtils.OnEvent{
                override fun onEventClick() {
                    loadInter(this@ChoosePicActivity){
                        tosure()
                    }
                }

            })

        // 广告加载
        loadGGNative(inpyok)
    }

    private fun tosure(){
        // Each listed intentType opens PhotoRestoreActivity with the first chosen path and closes
        // this screen; any other type does nothing, even with a photo chosen.
        if (chooseOnePicUrlList.size > 0) {

            // Every listed branch sends intentType as "from_statu" and the single path as
            // "imageUri". Each one calls finish before the optional EventBus post, and the post
            // still runs because finish does not end the method.
            when (intentType) {
                2 -> {
                    val intent = Intent(this, PhotoRestoreActivity::class.java)
                    intent.putExtra("from_statu", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    finish()

                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                    return
                }
                3 -> {
                    val intent = Intent(this,   PhotoRestoreActivity::class.java)
                    intent.putExtra("from_statu", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    finish()

                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                    return
                }
                24->{
                    val intent = Intent(this,   PhotoRestoreActivity::class.java)
                    intent.putExtra("from_statu", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    finish()

                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                    return
                }
                25-> {
                    val intent = Intent(this,   PhotoRestoreActivity::class.java)
                    intent.putExtra("from_statu", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    finish()

                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                    return
                }
                26-> {
                    val intent = Intent(this,   PhotoRestoreActivity::class.java)
                    intent.putExtra("from_statu", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    finish()

                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                    return
                }
                6-> {
                    val intent = Intent(this,   PhotoRestoreActivity::class.java)
                    intent.putExtra("from_statu", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    finish()

                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                    return
                }
                11-> {
                    val intent = Intent(this,   PhotoRestoreActivity::class.java)
                    intent.putExtra("from_statu", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    finish()

                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                    return
                }

                20-> {
                    val intent = Intent(this,   PhotoRestoreActivity::class.java)
                    intent.putExtra("from_statu", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    finish()

                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                    return
                }
                21-> {
                    val intent = Intent(this,   PhotoRestoreActivity::class.java)
                    intent.putExtra("from_statu", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    finish()

                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                    return
                }
                23-> {
                    val intent = Intent(this,   PhotoRestoreActivity::class.java)
                    intent.putExtra("from_statu", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    finish()

                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                    return
                }
                else -> return
            }


        } else {
            // With nothing chosen, the user only sees a toast and the screen stays open.
            ToastUtils.showLong("未选择照片")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == TAKEPICTURE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A missing "imageUri" extra ends the handling here, leaving the selection and
                    // grid untouched.
                    val imageUri: String=data.getStringExtra("imageUri") ?: return
                    // On OPPO or Xiaomi devices (manufacturer upper-cased) running Android 10 or
                    // later, no MediaStore row is inserted. Other devices insert a row with the
                    // DATA path and a JPEG MIME type, and any exception from the insert is
                    // swallowed. The scan broadcast below is sent in every case.
                    if (android.os.Build.MANUFACTURER.toUpperCase().equals("OPPO") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    } else if (android.os.Build.MANUFACTURER.toUpperCase().equals("XIAOMI") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    } else {
                        try {
                            val localContentValues = ContentValues()
                            localContentValues.put(MediaStore.MediaColumns.DATA, imageUri)
                            localContentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                            contentResolver
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues)
                        } catch (e: Exception) {
                        }
                    }
                    //解决保存图片到系统相册，但不在相册中立马显示
                    sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$imageUri")
                        )
                    )

                    // The reload is delayed 1000 ms so the insert and scan can take effect before
                    // MediaStore is queried again. It runs through the permission check with code
                    // 5, as in initView.
                    Handler().postDelayed({
                        checkPermisssion(getPermissionExternal(), 5) {
                            getSystemPhotoList(this@ChoosePicActivity)
                        }
                    }, 1000)

                    // The selection is set at once, before the delayed reload. Position 1 is the
                    // first slot after the header, and the stored path comes from the result
                    // extra, not from that grid item. The reload rebuilds only dataList, so
                    // choosePicture and chooseOnePicUrlList survive it.
                    choosePicAdapter!!.deleteAllChoosePicture()
                    choosePicture.clear()
                    chooseTwoPicUrlList.clear()
                    chooseOnePicUrlList.clear()
                    choosePicture[1] = true
                    chooseOnePicUrlList.add(imageUri)
                    choosePicAdapter!!.setChooseOnePicture(1, true)
                    // The next button gets this label only after a camera result; in the shown
                    // code, item taps never change it.
                    pqkz_gwzij.text = "下一步"
                    choosePicAdapter?.notifyItemChanged(1)

                }
            }

        }

        if (requestCode ==1001 ) {
            // On Android 11 and later, the camera screen opens only if all-files access has been
            // granted. On older versions, this branch always opens it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R  && !Environment.isExternalStorageManager()) {
                ToastUtils.showLong("无法使用文件权限")
            } else {
                //已允许文件权限，直接执行后续跳转
                val intent = Intent(this@ChoosePicActivity, TakePhotoActivity::class.java)
                intent.putExtra("isTake", true)
                startActivityForResult(intent, TAKEPICTURE)

            }
        }
    }

}
