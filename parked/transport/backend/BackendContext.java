/*
 * Holds what a backend is created with: an Android context, a backend name, and separate wall and
 * monotonic clocks.
 */
package transport.backend;

import android.content.Context;

import com.google.auto.value.AutoValue;

import time.Clock;

@AutoValue
public abstract class BackendContext {
    public abstract Context getContext();

    public abstract String getBackendName();

    public abstract Clock getWallClock();

    public abstract Clock getMonotonicClock();
}
