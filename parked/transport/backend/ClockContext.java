/*
 * Plain holder for an Android context with a wall clock and a monotonic clock;
 * CreationContextProvider builds one when its kind is 0.
 */
package transport.backend;

import android.content.Context;

import time.Clock;

public final class ClockContext {
    public final Context context;
    public final Clock wallClock;
    public final Clock monotonicClock;

    public ClockContext(Context context, Clock wallClock, Clock monotonicClock) {
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }
}
