/*
 * Checks EventBus delivery through one listener that records each event's data, so the size and
 * contents of received show how often and with what it was called.
 */
package com.calrofen.cmn.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    private final EventBus bus = new EventBus();
    private final List<Object> received = new ArrayList<Object>();
    private final EventListener listener = e -> received.add(e.data);

    @Test
    public void aListenerRegisteredTwiceIsCalledOnceUntilUnregistered() {
        // Type 1 is passed twice, yet one dispatch must give one call, and one unregister must
        // stop delivery.
        bus.register(listener, "k", 1, 1);
        bus.dispatch(new Event("k", 1, "a"));
        assertEquals(1, received.size());
        bus.unregister(listener, "k", 1);
        bus.dispatch(new Event("k", 1, "b"));
        assertEquals(1, received.size());
    }

    @Test
    public void eventsReachOnlyTheListenersOfTheirKeyAndType() {
        bus.register(listener, "k", 265);
        // Each near miss differs in exactly one of key or type.
        bus.dispatch(new Event("other", 265, "wrong key"));
        bus.dispatch(new Event("k", 264, "wrong type"));
        bus.dispatch(new Event("k", 265, "right"));
        assertEquals(1, received.size());
        assertEquals("right", received.get(0));
    }
}
