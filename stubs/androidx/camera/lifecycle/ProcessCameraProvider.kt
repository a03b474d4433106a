// Stand-in for CameraX camera-lifecycle (not served): binds use cases to the stand-in camera until the owner is
// destroyed; a bound preview is shown what the camera sees.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.cameraPicture
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ProcessCameraProvider private constructor() {

    private val bound = mutableListOf<UseCase>()

    /**
     * The camera selector is ignored in this stub, unlike CameraX, which resolves the camera from
     * it and throws IllegalArgumentException when none matches.
     */
    fun bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        vararg useCases: UseCase?
    ): Camera {
        val cases = useCases.filterNotNull()
        for (useCase in cases) {
            useCase.bound = true
            bound.add(useCase)
            if (useCase is Preview) useCase.surfaceProvider?.onPicture(cameraPicture())
        }
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                cases.forEach { it.bound = false }
                bound.removeAll(cases)
            }
        })
        return object : Camera {}
    }

    fun unbindAll() {
        bound.forEach { it.bound = false }
        bound.clear()
    }

    companion object {
        internal val instance = ProcessCameraProvider()
    }
}

suspend fun ProcessCameraProvider.Companion.awaitInstance(context: Context): ProcessCameraProvider = instance
