/*
 * Gathers top-level Android helpers: view and resource extensions, a throttled click listener,
 * bitmap rotation and watermarking, file copying, OkHttp multipart parts, permission checks with
 * dialogs, gated LuckWork loads with timeouts, and memory and storage readings. The throttled
 * click path keeps its last-click time and interval as View tags, so clickWithTrigger, withTrigger
 * and clickEnable share state through the same View. Each load helper owns one main-looper
 * Handler. Its 10-second fallback is cleared when the load shows or closes, and the continuation
 * is run from onClose or, if neither callback cleared it, by the timeout. Login and permission
 * checks read global state: loginState, SessionManager, PrefsStore and MainApplication.CONTEXT.
 */
package com.common.ext

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity

import app.widget.showApWidget

import com.androidx.basis.BasisTask
import com.androidx.provider.callback.ResourceCallback
import com.androidx.provider.luck.LuckWork
import com.androidx.utils.PlateMmkvUtils
import com.androidx.utils.PlateStringUtils
import com.garravio.dialog.PermissionDeniedDialog
import com.garravio.dialog.PermissionRequestDialog
import com.garravio.dialog.PermissionTipDialog
import com.github.promeg.pinyinhelper.Pinyin
import com.support.utils.DensityUtils
import com.common.utils.PrefsStore
import com.tbruyelle.rxpermissions2.RxPermissions
import com.obmeren.app.MainApplication
import com.zj.scan.pupil.R

import service.NotifyService

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Storage pair passed to checkPermisssion. On API 30+ with myType 0 or 1, that method checks
 * all-files access instead of these entries.
 */
val permissionExternal = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

val permissionCamera = arrayOf(
    Manifest.permission.CAMERA
)

/**
 * There is one handler per load kind, so clearing one load's pending fallback with
 * removeCallbacksAndMessages(null) never cancels another's timeout.
 */
private val interHandler = Handler(Looper.getMainLooper())
private val fullHandler = Handler(Looper.getMainLooper())
private val rewardHandler = Handler(Looper.getMainLooper())

fun Context.color(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
fun View.color(@ColorRes colorRes: Int): Int = context.color(colorRes)

fun Context.text(@StringRes textRes: Int): String = resources.getString(textRes)
fun View.text(@StringRes textRes: Int): String = context.text(textRes)

/**
 * Fills this TypedValue from the theme, following references because resolveRefs is true, then
 * reads back its resourceId.
 */
fun TypedValue.resourceId(resId: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(resId, this, true)
    return resourceId
}

/**
 * A layoutId of -1 inflates nothing and returns the group. Otherwise, with the default
 * attachToRoot true, LayoutInflater returns the parent group rather than the inflated child.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = true): View =
    if (layoutId == -1)
        this
    else
        LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/**
 * Null and "" both give an empty string, so the result can be set straight on a TextView.
 */
fun String?.htmlToSpanned(): CharSequence {
    return if (this.isNullOrEmpty()) "" else HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * Only stores the interval in the view's tag. clickWithTrigger also writes this tag, from its own
 * time argument.
 */
fun <T : View> T.withTrigger(delay: Long = 600) = apply { triggerDelay = delay }

/**
 * Plain listener with no throttling; the cast gives the lambda the caller's view type back.
 */
fun <T : View> T.click(bk: (T) -> Unit) = setOnClickListener { bk(it as T) }

/**
 * The time argument is written to the tag when the listener is set. Every tap then goes through
 * clickEnable, which decides whether bk runs.
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, bk: (T) -> Unit) {
    triggerDelay = time
    setOnClickListener {
        if (clickEnable()) {
            bk(it as T)
        }
    }
}

/**
 * Stored as a View tag so the value travels with the View. With no tag yet it reads -601, one
 * below the negative of the default 600 ms delay, so the first click passes.
 */
private var <T : View> T.triggerLastTime: Long //记录上一次响应点击事件的时间
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -601
    set(value) {
        setTag(1123460103, value)
    }

/**
 * Minimum gap in milliseconds between accepted clicks; it reads 600 when no tag was ever set.
 */
private var <T : View> T.triggerDelay: Long //自定义两次点击的间隔
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 600
    set(value) {
        setTag(1123461123, value)
    }

private fun <T : View> T.clickEnable(): Boolean {
    var flag = false
    //间隔超过triggerDelay，则消费掉该事件
    val currentClickTime = System.currentTimeMillis()
    // Rejected taps also reset triggerLastTime, so the gap is measured from the latest tap, not
    // the latest accepted one. With a delay of 600 and taps at 0, 400 and 900 ms, only the first
    // passes: 400-0 and 900-400 are both under 600.
    if (currentClickTime - triggerLastTime >= triggerDelay)
        flag = true

    triggerLastTime = currentClickTime
    return flag
}

/**
 * screenBrightness runs from 0 to 1, and a negative value means the system setting is used.
 * Assigning window.attributes back is what applies the change.
 */
fun Activity.setBrightness(brightness: Float) {
    val lp = window.attributes
    lp.screenBrightness = brightness
    window.attributes = lp
}

/**
 * Focus is requested first so the input method has a focused view to attach to. SHOW_IMPLICIT is a
 * request the system may decline.
 */
fun View.showSoftInput() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * 隐藏软件盘
 */
fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses this view's window token, so any view in the same window can close the keyboard. Flags
    // 0 hides it regardless of how it was opened.
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * A new SimpleDateFormat is built per call. The Long is read as epoch milliseconds in the default
 * time zone and locale.
 */
fun Long.toDateTime(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

/**
 * Runs then only when logged in and returns that same outcome. Nothing is shown to a logged-out
 * user here.
 */
fun Context.checkLogin(then: (() -> Unit)? = null): Boolean {
    if (isLogin()) {
        then?.invoke()
        return true
    }
    return false
}

fun isLogin(): Boolean {
    // Both the loginState flag and a stored cookie are required.
    return loginState && SessionManager.hasCookie()
}

/**
 * Matches exactly 11 digits: a 1, then 3–9, then nine more digits. "13800000000" matches, while
 * "12800000000" and "1380000000" do not. A null input throws inside matcher and is caught as
 * false.
 */
fun isMobileNO(mobiles: String?): Boolean {
    return try {
        Pattern.compile("^1[3-9]\\d{9}$").matcher(mobiles).matches()
    } catch (e: Exception) {
        false
    }
}

/**
 * Returns null when the file is missing or unreadable, and also when file is null.
 */
fun file2byte(file: File?): ByteArray? {
    // buffer stays null on a read failure, so partial contents are never returned.
    var buffer: ByteArray? = null
    try {
        val bos = ByteArrayOutputStream()
        // use closes the stream on a read error too
        FileInputStream(file ?: return null).use { fis ->
            val b = ByteArray(1024)
            var n: Int
            while (fis.read(b).also { n = it } != -1) {
                bos.write(b, 0, n)
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the data
        // afterwards.
        bos.close()
        buffer = bos.toByteArray()
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return buffer
}

/**
 * PNG ignores the quality value. The input bitmap is recycled, so callers must not draw it
 * afterwards.
 */
fun bitmapToByte(bitmap: Bitmap): ByteArray {
    val baos = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
    bitmap.recycle()
    return baos.toByteArray()
}

/**
 * Writes JPEG at quality 100. A path that cannot be opened for writing makes it return false.
 */
fun saveBitmap(bm: Bitmap, f: File?): Boolean {
    try {
        val out = FileOutputStream(f)
        bm.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
        out.close()
        return true
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
    }
    return false
}

@SuppressLint("ResourceAsColor")
fun drawTextToBitmap(
    context: Context,
    source: Bitmap,
    text: String
): Bitmap {
    // Copies source into a mutable bitmap and tilts the canvas by -30°. It then tiles text in rows
    // spaced height/10 + 80 px; alternate rows shift by one text width, and copies in a row are 2
    // × textWidth apart. For a 1000×2000 bitmap, rows sit at y = 200, 480, 760… up to 2000.
    val bitmapWidth = source.width
    val bitmapHeight = source.height
    val config = source.config
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = context.resources.getColor(R.color.watermark_text)
    paint.textSize = DensityUtils.dp2px(14f)
    paint.isAntiAlias = true
    val bitmap = source.copy(config, true)
    val canvas = Canvas(bitmap)
    canvas.save()
    canvas.rotate(-30f)
    val textWidth = paint.measureText(text) // 文字长度
    val textHeight = bitmapHeight / 10
    var index = 0 // 用于偏移计数
    // The row loop runs up to the longer side, height for portrait and width otherwise. Each row's
    // x starts at -bitmapWidth so text still reaches the left part of the tilted canvas.
    if (bitmapHeight > bitmapWidth) {
        var y = textHeight
        while (y <= bitmapHeight) {
            var x = (-bitmapWidth + index++ % 2 * textWidth).toFloat()
            while (x < bitmapWidth) {
                canvas.drawText(text, x, (y + 0).toFloat(), paint)
                x += 2 * textWidth
            }
            y += textHeight + 80
        }
    } else {
        var y = textHeight
        while (y <= bitmapWidth) {
            var x = (-bitmapWidth + index++ % 2 * textWidth).toFloat()
            while (x < bitmapWidth) {
                canvas.drawText(text, x, (y + 0).toFloat(), paint)
                x += 2 * textWidth
            }
            y += textHeight + 80
        }
    }
    // The source is recycled; only the returned copy stays usable.
    source.recycle()
    canvas.restore()
    return bitmap
}


/**
 * Returns 0 on success and -1 on any exception. An existing destination file is overwritten.
 */
fun copySdcardFile(fromFile: String, toFile: String): Int {
    return try {
        // use closes both streams on an error as well
        FileInputStream(fromFile).use { input ->
            FileOutputStream(toFile).use { output ->
                val bt = ByteArray(1024)
                var c: Int
                while (input.read(bt).also { c = it } > 0) {
                    output.write(bt, 0, c)
                }
            }
        }
        0
    } catch (ex: Exception) {
        -1
    }
}


/**
 * bitmap must be non-null because !! throws. The source is recycled only when createBitmap made a
 * new object; it can hand back the same instance, for example for an unrotated immutable bitmap.
 */
fun rotaingImageView(angle: Int, bitmap: Bitmap?): Bitmap {
    //旋转图片 动作
    val matrix = Matrix();
    matrix.postRotate(angle.toFloat());
    // 创建新的图片
    val rotatedBitmap = Bitmap.createBitmap(
        bitmap!!, 0, 0,
        bitmap.width, bitmap.height, matrix, true
    );
    if (rotatedBitmap != bitmap && !bitmap.isRecycled) {
        bitmap.recycle();
    }
    return rotatedBitmap;
}

/**
 * Converts EXIF orientation to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and ROTATE_270
 * gives 270. A null path, a missing tag, flip values or an IOException all give 0. The result is
 * meant as the angle for rotaingImageView or rotateBitmap.
 */
fun readPictureDegree(path: String?): Int {
    var degree = 0;
    try {
        val exifInterface: ExifInterface? = if (path == null) null else ExifInterface(path);
        val orientation: Int? = exifInterface?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        if (orientation != null && orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degree = 90;
        } else if (orientation != null && orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degree = 180;
        } else if (orientation != null && orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degree = 270;
        }
    } catch (e: IOException) {
        e.printStackTrace();
    }
    return degree
}

/**
 * Unlike rotaingImageView, this leaves the input bitmap unrecycled. A null input comes back as
 * null.
 */
fun rotateBitmap(bitmap: Bitmap?, degress: Int): Bitmap? {
    var bitmap = bitmap
    if (bitmap != null) {
        val m = Matrix()
        m.postRotate(degress.toFloat())
        bitmap = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width,
            bitmap.height, m, true
        )
        return bitmap
    }
    return bitmap
}

/**
 * Converts each char on its own and joins the syllables with no separator, then lowercases the
 * whole string.
 */
fun getPinYin(input: String): String {
    val sb = StringBuilder()
    for (item in input.toCharArray()) {
        sb.append(Pinyin.toPinyin(item))
    }
    return sb.toString().lowercase(Locale.getDefault())
}

/**
 * Wraps a plain string as a multipart/form-data body, for text fields sent next to getMultPart
 * parts.
 */
fun getMutil(obj: String): RequestBody {
    return obj.toRequestBody("multipart/form-data".toMediaTypeOrNull())
}

/**
 * params becomes the form field name and file.name the filename. "File" has no slash, so
 * toMediaTypeOrNull yields null and the part carries no content type.
 */
fun getMultPart(file: File, params: String): MultipartBody.Part {
    val fileBody = file.asRequestBody("File".toMediaTypeOrNull())
    return MultipartBody.Part.createFormData(params, file.name, fileBody)
}

/**
 * Shares the "notebook_id" PrefsStore key with getNotebookId.
 */
fun setNotebookId(id: Int) {
    PrefsStore.set("notebook_id", id)
}

fun getNotebookId(): Int {
    return PrefsStore.getInt("notebook_id")
}


//权限检测
fun isGranted(vararg permissions: String?): Boolean {
    // An empty argument list returns true; a null entry throws at !!.
    for (permission in permissions) {
        if (!isPermissionGranted(permission!!)) return false
    }
    return true
}

private fun isPermissionGranted(permission: String): Boolean {
    // Below API 23 every permission counts as granted. Checks use the application context, so no
    // Activity is needed.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
        MainApplication.CONTEXT,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * 加载对应的广告
 */
fun Activity.loadGGNative(viewGroup: ViewGroup, type: Int = 0) {
    //只有当总开关和内开关都开启的时候才加载广告
    if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff())
         // Loads only when both BasisTask switches are on; there is no completion callback.
         LuckWork.loadN(this, BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_THREE)), viewGroup, true, type)
}

fun Activity.loadInter(then: (() -> Unit)? = null) {
    if (
        BasisTask.isTotalWOnoff() &&
        BasisTask.isInsideLOnoff() &&
        BasisTask.exeTaskEventResultBoolen(null, 5)
    ) {
         // Besides the two switches, this also needs exeTaskEventResultBoolen(null, 5). The then
         // callback runs when the load closes. onShow only cancels the fallback, so a shown load
         // holds the flow until it is closed.
         LuckWork.loadV(this, BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_ONE)), true, object : ResourceCallback{
             override fun onClose() {
                 interHandler.removeCallbacksAndMessages(null)
                 then?.invoke()
             }

             override fun onShow() {
                 interHandler.removeCallbacksAndMessages(null)
             }

         })
        // A 10 000 ms fallback continues the flow when the load neither shows nor closes in time.
        interHandler.postDelayed({
            then?.invoke()
        }, 10 * 1000)
    } else {
        // Clears any fallback left from an earlier call before continuing, so a stale timeout
        // cannot run then later.
        interHandler.removeCallbacksAndMessages(null)
        then?.invoke()
    }
}

fun Activity.loadFull(then: (() -> Unit)? = null) {
    if (
        BasisTask.isTotalWOnoff() &&
        BasisTask.isInsideLOnoff()
    ) {
         // Same pattern as loadInter, with its own handler and without the
         // exeTaskEventResultBoolen check.
         LuckWork.loadV(this, BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_TWO)), true, object : ResourceCallback{
             override fun onClose() {
                 fullHandler.removeCallbacksAndMessages(null)
                 then?.invoke()
             }

             override fun onShow() {
                 fullHandler.removeCallbacksAndMessages(null)
             }

         })
        fullHandler.postDelayed({
            then?.invoke()
        }, 10 * 1000)
    } else {
        fullHandler.removeCallbacksAndMessages(null)
        then?.invoke()
    }
}

fun Activity.loadReward(then: (() -> Unit)? = null) {
    if (
        BasisTask.isTotalWOnoff() &&
        BasisTask.isInsideLOnoff()
    ) {
         // The continuation depends only on close or timeout, as in loadFull, using rewardHandler.
         LuckWork.loadV(this, BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_FOUR)), true, object : ResourceCallback{
             override fun onClose() {
                 rewardHandler.removeCallbacksAndMessages(null)
                 then?.invoke()
             }

             override fun onShow() {
                 rewardHandler.removeCallbacksAndMessages(null)
             }

         })
        rewardHandler.postDelayed({
            then?.invoke()
        }, 10 * 1000)
    } else {
        rewardHandler.removeCallbacksAndMessages(null)
        then?.invoke()
    }
}

fun FragmentActivity.checkPermisssion(
    permissions: Array<String>,
    myType: Int = 0,
    requestCode: Int = -1,
    then: (() -> Unit)? = null
) {
    // On API 30+ with myType 0 or 1, the permissions array is ignored and all-files access
    // decides. When that access is missing, then is not called here; the outcome returns through
    // onActivityResult with request code 1001.
    if ((myType == 0 || myType == 1) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            val dialog = PermissionTipDialog(this, myType)
            dialog.setOnClickAgree(object : PermissionTipDialog.OnClickListen {
                override fun onClickAgree() {
                    // Opens this app's own all-files access screen first. If that intent cannot be
                    // started, it falls back to the general all-files access list.
                    try {
                        val intent: Intent =
                            Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        intent.data = Uri.parse("package:" + packageName)
                        startActivityForResult(intent, 1001)
                    } catch (e: java.lang.Exception) {
                        val intent: Intent =
                            Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        startActivityForResult(intent, 1001)
                    }
                }
            })
            dialog.show()
        } else {
            then?.invoke()
        }
    } else {
        if (isGranted(*permissions)) {
            then?.invoke()
        } else {
            val topPermissionDialog = PermissionRequestDialog(this, myType)
            topPermissionDialog.show()
            val rxPermissions = RxPermissions(this)
            // requestEachCombined emits one combined result that is granted only when every
            // requested permission is granted. On denial, dismissing the denied dialog also closes
            // the request dialog.
            rxPermissions.requestEachCombined(*permissions).subscribe { permission ->
                if (permission.granted) {
                    topPermissionDialog.dismiss()
                    then?.invoke()
                } else {
                    val deniedDialog = PermissionDeniedDialog(this, myType)
                    deniedDialog.show()
                    deniedDialog.setOnDismissListener(DialogInterface.OnDismissListener {
                        topPermissionDialog.dismiss()
                    })
                }
            }
        }
    }
}


//随机返回某个整数之间的值
fun getRandom(min: Int, max: Int): Int {
    // Both ends are included: min 3, max 5 gives nextInt(3) + 3, so 3 to 5. max must be at least
    // min, or nextInt throws on a non-positive bound.
    return Random().nextInt(max - min + 1) + min
}

//显示常亮通知
fun showNotify(context: Context) {
    // 运行服务
    val i = Intent(context, NotifyService::class.java)
    // From API 26 a background start must use startForegroundService, and the service then has to
    // call startForeground promptly.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(i)
    } else {
        context.startService(i)
    }
}

fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Compares by class name. From API 26 getRunningServices returns only the caller's own
    // services.
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.getName() == service.service.className) {
            return true
        }
    }
    return false
}


@RequiresApi(Build.VERSION_CODES.O)
fun createAppWidget(context: Context?) {
    // Needs isCreateAppWidget, the BasisTask check with 5, and API 26+. The time is saved before
    // the attempt, so it is recorded even when showApWidget throws and the exception is swallowed.
    if (isCreateAppWidget(context) && BasisTask.exeTaskEventResultBoolen(null, 5) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        PlateMmkvUtils.set(
            PlateStringUtils.getString(R.string.app_widget_time_key),
            System.currentTimeMillis()
        )
        try {
            //跳转Widget小部件
            context?.let { showApWidget(it) }
        } catch (e: Exception) {
        }
    }
}

fun isCreateAppWidget(context: Context?): Boolean {
    //sp没创建过
    if (PrefsStore.getBoolean("isCreateWg")) {
        // Returns false once the "isCreateWg" flag is set, below API 26, or when the launcher
        // cannot pin widgets. Nothing here sets that flag.
        return false
    }
    //是否Android8.0以上
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
        return false
    }
    //桌面是否支持添加小部件
    return AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported
}

/**
 * 获取总内存
 */
fun getTotalRam(): String {
    var path: String = "/proc/meminfo"
    var memTotalKb: String? = null;
    var totalRam: Int = 0;
    try {
        var fileReader: FileReader = FileReader(path);
        var br: BufferedReader = BufferedReader(fileReader, 4096);
        // The first line of /proc/meminfo has the form "MemTotal: N kB", so token 1 is the size in
        // kB. A read failure leaves memTotalKb null and the result is "0GB".
        memTotalKb = br.readLine().split(Regex("\\s+")).dropLastWhile { it.isEmpty() }.toTypedArray()[1];
        br.close();
    } catch (e: Exception) {
        e.printStackTrace();
    }
    if (memTotalKb != null) {
        // kB are divided by 1024² and rounded up: 3 800 000 kB is about 3.62, which becomes "4GB".
        totalRam = Math.ceil((memTotalKb.toFloat() / (1024 * 1024)).toDouble()).toInt();
    }
    return totalRam.toString() + "GB";
}

//获取SDCard可用容量
fun getAvailableInternalMemorySize(): Long {
    // Measures free space on the external storage root, in bytes. Both factors become Long before
    // multiplying, so large volumes cannot overflow Int.
    var path = Environment.getExternalStorageDirectory(); //获取磁盘根目录
    var sdStatFs = StatFs(path.path);
    var blockSize = sdStatFs.blockSize.toLong();
    var availableBlocks = sdStatFs.availableBlocks.toLong();
    return blockSize * availableBlocks;
}

/**
 * 获取内存总容量
 */
fun getToalAvailableInternalMemorySize(): String {
    // Reports the total size of the data partition as a capacity tier.
    var path: File = Environment.getDataDirectory();
    var stat: StatFs = StatFs(path.path);
    var blockSize: Long = stat.getBlockSizeLong();
    var totalblocks: Long = stat.getBlockCountLong();
    var dataCapacity = blockSize * totalblocks;
    val biteToGb: Long = 1024 * 1024 * 1024L;
    //* 2 4 8 16 32 64 128 256 512 1024 2048
    var capacity = longArrayOf(
        biteToGb * 2,
        biteToGb * 4,
        biteToGb * 8,
        biteToGb * 16,
        biteToGb * 32,
        biteToGb * 64,
        biteToGb * 128,
        biteToGb * 256,
        biteToGb * 512,
        biteToGb * 1024,
        biteToGb * 2048
    )
    var unit = arrayOf("2GB", "4GB", "8GB", "16GB", "32GB", "64GB", "128GB", "256GB", "512GB", "1024GB", "2048GB")
    var index = 0
    // Advances while capacity is above the current tier, so the result is the first tier at or
    // above it. 120 GiB exceeds 2 through 64 GiB, stops at 128, and returns "128GB"; 2 GiB or less
    // gives "2GB".
    while (index < 11) {
        if (dataCapacity > capacity[index]) {
            if (index == 11) --index
            ++index
        } else {
            break;
        }
    }
    return unit[index];
}


//某一刻剩余可用内存大小
fun getSystemAvaialbeMemorySize(context: Context): Long {
    var manager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? //获取系统服务来获取当前可用内存信息
    var memoryInfo = ActivityManager.MemoryInfo(); //实例化一个内存对象
    // availMem is in bytes and reflects the moment of the call.
    manager!!.getMemoryInfo(memoryInfo); //赋值
    return memoryInfo.availMem; //获取当前可用内存
}

fun getUnitValue(size: Float, base: Float): Int {
    var fsize = size;
    var index = 0;
    // Divides by base at most four times while the value is above base, and returns the truncated
    // number with no unit. With base 1024, 5 000 000 becomes 4882.8, then 4.77, and returns 4;
    // exactly 1024 is not divided and returns 1024.
    while (fsize > base && index < 4) {
        ++index;
        fsize /= base;
    }
    return fsize.toInt();
}
