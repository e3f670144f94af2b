/*
 * Adapts the Android AdServices measurement calls, which report back through an executor and an
 * outcome receiver, into suspend functions. The abstract class fixes three operations. The nested
 * platform class implements them by suspending the calling coroutine with
 * suspendCancellableCoroutine and passing the continuation to a ResultReceiver, which goes to the
 * manager together with an executor object. A PlatformMeasurementApi must be built from a Context
 * whose system service lookup yields the measurement manager before any call is made.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import callbacks.SourceCallback
import com.applovin.impl.sdk.m0_2
import com.applovin.impl.sdk.n0_2
import com.applovin.impl.sdk.o0
import kotlinx.coroutines.suspendCancellableCoroutine
import outcome.ResultReceiver

/**
 * Wrapper around the AdServices measurement API.
 */
abstract class MeasurementApi {

    // Checks the MeasurementManager's current state
    abstract suspend fun getApiStatus(): Int

    // Registers a source with the MeasurementManager.
    abstract suspend fun registerSource(uri: Uri?, inputEvent: InputEvent?)

    // Registers a trigger with the MeasurementManager.
    abstract suspend fun registerTrigger(trigger: Uri?)

    /**
     * The lint checks for newer API levels are silenced here, so callers must only create this
     * class where the measurement service exists.
     */
    @SuppressLint("NewApi", "ClassVerificationFailure")
    class PlatformMeasurementApi(context: Context) : MeasurementApi() {

        val mMeasurementManager = context.getSystemService(
            MeasurementManager::class.java
        )

        override suspend fun getApiStatus(): Int {
            return suspendCancellableCoroutine { cont ->
                mMeasurementManager.getMeasurementApiStatus(MeasurementExecutor(0),
                    ResultReceiver(cont))
            }
        }

        override suspend fun registerSource(uri: Uri?, inputEvent: InputEvent?) {
            // The non-null assertion on uri throws NullPointerException before the platform is
            // called if uri is null, while inputEvent is passed on even when it is null.
            suspendCancellableCoroutine { cont ->
                mMeasurementManager.registerSource(uri!!, inputEvent, SourceCallback(1),
                    ResultReceiver(cont))
            }
        }

        override suspend fun registerTrigger(trigger: Uri?) {
            suspendCancellableCoroutine { cont ->
                mMeasurementManager.registerTrigger(trigger!!, TriggerCallback(0),
                    ResultReceiver(cont))
            }
        }

        suspend fun registerWebSource(parameters: WebSourceRequest?) {
            suspendCancellableCoroutine<Unit> {
                m0_2.e()
                throw NullPointerException()
            }
        }

        suspend fun registerSourceRequest(parameters: SourceRegistrationRequest?) {
            suspendCancellableCoroutine<Unit> {
                n0_2.f()
                throw NullPointerException()
            }
        }

        suspend fun registerTriggerRequest(parameters: RatioClickListener?) {
            suspendCancellableCoroutine<Unit> {
                o0.e()
                throw NullPointerException()
            }
        }
    }
}
