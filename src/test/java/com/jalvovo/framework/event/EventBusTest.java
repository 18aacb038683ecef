/*
 * Checks the annotation-driven EventBus path. injectOnlyEvent registers the subscriber's
 * @EventInject method for E_TEST_EVENT, onPostReceived delivers posts by event type, and
 * injectUnregisterListenerAll removes the registration. The subscriber records what it receives,
 * and the assertions right after each post expect delivery to have happened by then.
 */
package com.jalvovo.framework.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Payload implements EventData {
    }

    static class Subscriber {
        final List<EventData> received = new ArrayList<>();

        @EventInject(eventType = "E_TEST_EVENT", runThread = TaskType.UI)
        public void onTestEvent(EventData data) {
            received.add(data);
        }
    }

    @Test
    public void subscriberReceivesPostedEventUntilUnregistered() {
        Subscriber subscriber = new Subscriber();
        InjectUtils.injectOnlyEvent(subscriber);

        Payload payload = new Payload();
        EventBus.onPostReceived("E_TEST_EVENT", payload);
        // A post under another event type must not reach this subscriber, so the count stays at 1.
        EventBus.onPostReceived("E_OTHER_EVENT", new Payload());
        assertEquals(1, subscriber.received.size());
        // assertSame checks that the posted object itself is delivered.
        assertSame(payload, subscriber.received.get(0));

        InjectUtils.injectUnregisterListenerAll(subscriber);
        EventBus.onPostReceived("E_TEST_EVENT", payload);
        // After unregistering, the same post is no longer delivered, so the count is still 1.
        assertEquals(1, subscriber.received.size());
    }
}
