/*
 * Abstract shape of a backend request: the events to send plus raw extras bytes.
 */
package transport.backend;

import com.google.auto.value.AutoValue;

import events.Event;

@AutoValue
public abstract class BackendRequestData {
    public abstract Iterable<Event> events();

    public abstract byte[] extras();
}
