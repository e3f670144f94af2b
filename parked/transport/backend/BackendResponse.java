/*
 * Concrete response holding a status and the wait in milliseconds before the next request. It
 * equals any BackendResponseData with an equal status and the same wait.
 */
package transport.backend;

import com.applovin.impl.ez;

public final class BackendResponse extends BackendResponseData {
    public final BackendResponseData.Status status;
    public final long nextRequestWaitMillis;

    public BackendResponse(BackendResponseData.Status status, long nextRequestWaitMillis) {
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public final long nextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }

    @Override
    public final BackendResponseData.Status status() {
        return status;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BackendResponseData) {
            BackendResponseData that = (BackendResponseData) o;
            BackendResponseData.Status otherStatus = that.status();
            // Status compares with its own equals, and the wait must match exactly.
            return status.equals(otherStatus) && nextRequestWaitMillis == that.nextRequestWaitMillis();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = (status.hashCode() ^ 0xf4243) * 1000003;
        long millis = nextRequestWaitMillis;
        // Folds the 64-bit wait into 32 bits by XORing its high half onto its low half. For a wait
        // of 2^32 + 5 that gives 1 ^ 5 = 4.
        return h ^ (int) (millis ^ millis >>> 32);
    }

    @Override
    public final String toString() {
        return ez.b(new StringBuilder("BackendResponse{status=").append(status).append(", nextRequestWaitMillis="), nextRequestWaitMillis, "}");
    }
}
