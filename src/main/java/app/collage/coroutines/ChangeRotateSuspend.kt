/*
 * Emits the rotation change: slider 0, 50 and 100 map to 90, 0 and -90 degrees, minus the stored
 * angle.
 */
package app.collage.coroutines

import androidx.lifecycle.LiveDataScope

suspend fun changeRotateSuspend(scope: LiveDataScope<Float>, viewModel: CollageViewModel, sliderValue: Float) {
    val newRotate = -(((sliderValue - 50) * 180) / 100)
    val deltaAngle = newRotate - viewModel.rotation
    scope.emit(deltaAngle)
    viewModel.rotation = newRotate
}
