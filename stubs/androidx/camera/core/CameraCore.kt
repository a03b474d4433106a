// Stand-in for CameraX camera-core (androidx.camera.core, not served): a plain camera device. Its lens "sees"
// the picture file named by the system property androidx.camera.picture (set by a test or a run), and a
// capture writes that picture to the file asked for.
package androidx.camera.core

import java.io.File
import java.util.concurrent.Executor

/** The picture the stand-in camera sees, or null when none is set. */
internal fun cameraPicture(): File? =
    System.getProperty("androidx.camera.picture")?.let { File(it) }?.takeIf { it.isFile }

abstract class UseCase {
    /** True while a camera provider has this use case bound. */
    internal var bound = false
}

interface Camera

class CameraSelector private constructor() {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}

class Preview private constructor() : UseCase() {
    internal var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    /** Receives what the camera sees while the preview is bound. */
    fun interface SurfaceProvider {
        fun onPicture(picture: File?)
    }

    class Builder {
        fun build() = Preview()
    }
}

/**
 * Unlike CameraX's, this exception carries no error code.
 */
class ImageCaptureException(message: String, cause: Throwable? = null) : Exception(message, cause)

class ImageCapture private constructor(var flashMode: Int) : UseCase() {

    var targetRotation = 0

    class Builder {
        private var flashMode = FLASH_MODE_OFF

        fun setFlashMode(flashMode: Int) = apply { this.flashMode = flashMode }

        fun build() = ImageCapture(flashMode)
    }

    class OutputFileOptions private constructor(internal val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults internal constructor()

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    /** Writes what the camera sees to the options' file, then reports on the executor. */
    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        // Flash mode and target rotation never affect the capture in this stub, unlike CameraX.
        val picture = cameraPicture()
        val error = when {
            !bound -> ImageCaptureException("Not bound to a valid Camera")
            picture == null -> ImageCaptureException("The camera sees nothing")
            else -> try {
                picture.copyTo(options.file, true)
                null
            } catch (e: Exception) {
                ImageCaptureException("Failed to write the picture", e)
            }
        }
        executor.execute {
            if (error == null) callback.onImageSaved(OutputFileResults()) else callback.onError(error)
        }
    }

    companion object {
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
    }
}
