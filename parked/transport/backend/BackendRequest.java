/*
 * Concrete request carrying the events to send and an extras byte array. It counts as equal to any
 * BackendRequestData with equal events and the same extras bytes.
 */
package transport.backend;

import java.util.Arrays;

import events.Event;

public final class BackendRequest extends BackendRequestData {
    public final Iterable<Event> events;
    public final byte[] extras;

    public BackendRequest(Iterable events, byte[] extras) {
        this.events = events;
        this.extras = extras;
    }

    @Override
    public final Iterable<Event> events() {
        return events;
    }

    @Override
    public final byte[] extras() {
        return extras;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BackendRequestData) {
            BackendRequestData that = (BackendRequestData) o;
            Iterable<Event> otherEvents = that.events();
            // Events compare with their own equals, while extras compare by content, so two
            // requests holding separate arrays with the same bytes are equal.
            if (events.equals(otherEvents)) {
                // Reads the field directly when the other side is this class, otherwise goes
                // through the abstract accessor.
                byte[] otherExtras = that instanceof BackendRequest ? ((BackendRequest) that).extras : that.extras();
                if (Arrays.equals(extras, otherExtras)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the events hash with the content hash of the array, which keeps it in line with
        // the content-based equals above.
        return (events.hashCode() ^ 0xf4243) * 1000003 ^ Arrays.hashCode(extras);
    }

    @Override
    public final String toString() {
        return "BackendRequest{events=" + events + ", extras=" + Arrays.toString(extras) + "}";
    }

    // Not meant to be called; always throws.
    public BackendRequest() {
        throw null;
    }
}
