package zzscratch

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.androidx.utils.PlateInsideActivityUtil
import com.androidx.utils.PlateMmkvUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.io.FileOutputStream

@RunWith(org.robolectric.RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StubsScratchTest {
    @Test fun all() {
        val ctx = RuntimeEnvironment.getApplication()
        PlateMmkvUtils.set("isAutoConfig", true)
        assertTrue(PlateMmkvUtils.getBoolean("isAutoConfig", false))
        // luban
        val bmp = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888)
        val px = IntArray(3000 * 2000) { (it * 2654435761L).toInt() or Color.BLACK }
        bmp.setPixels(px, 0, 3000, 0, 0, 3000, 2000)
        val src = File(ctx.cacheDir, "big.png"); FileOutputStream(src).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("src ${src.length()}")
        var out: File? = null; var err: Throwable? = null; var started = false
        Luban.with(ctx).load(src.absolutePath).ignoreBy(100).setCompressListener(object : OnCompressListener {
            override fun onStart() { started = true }
            override fun onSuccess(file: File) { out = file }
            override fun onError(e: Throwable) { err = e }
        }).launch()
        val end = System.currentTimeMillis() + 20000
        while (out == null && err == null && System.currentTimeMillis() < end) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        err?.printStackTrace()
        println("out $out ${out?.length()} started=$started")
        assertTrue(started); assertNotNull(out); assertTrue(out!!.length() < src.length())
        // rxpermissions
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var got: Permission? = null
        RxPermissions(act).requestEachCombined(Manifest.permission.CAMERA).subscribe { got = it }
        shadowOf(Looper.getMainLooper()).idle()
        val req = shadowOf(act).lastRequestedPermission
        println("requested ${req?.requestedPermissions?.toList()} code ${req?.requestCode}")
        act.onRequestPermissionsResult(req!!.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        println("got ${got?.name} ${got?.granted}")
        assertNotNull(got); assertFalse(got!!.granted)
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA)
        got = null
        RxPermissions(act).requestEachCombined(Manifest.permission.CAMERA).subscribe { got = it }
        assertTrue(got!!.granted)
        // activity list
        PlateInsideActivityUtil.getInstance().addActivity(act)
        PlateInsideActivityUtil.getInstance().popAllActivity()
        assertTrue(act.isFinishing)
    }
}
