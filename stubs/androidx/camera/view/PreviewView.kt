// Stand-in for CameraX camera-view's PreviewView (not served): shows the picture the stand-in camera sees.
package androidx.camera.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.widget.ImageView
import androidx.camera.core.Preview

/**
 * An ImageView, unlike CameraX's FrameLayout.
 */
class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    val surfaceProvider = Preview.SurfaceProvider { picture ->
        post { setImageBitmap(picture?.let { BitmapFactory.decodeFile(it.path) }) }
    }
}
