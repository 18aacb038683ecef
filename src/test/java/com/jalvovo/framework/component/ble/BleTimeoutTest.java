/*
 * Checks that a BleTimeout can be started again after a stop and still runs its callback. After
 * start, stop and start, a callback scheduled for 50 ms must release the latch within 2 seconds.
 */
package com.jalvovo.framework.component.ble;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BleTimeoutTest {

    @Test
    public void aStoppedTimeoutStartsAgainAndFires() throws Exception {
        BleTimeout timeout = new BleTimeout();
        timeout.start();
        timeout.stop();
        timeout.start();
        CountDownLatch fired = new CountDownLatch(1);
        timeout.notifyNewTimeout(fired::countDown, 50);
        assertTrue(fired.await(2, TimeUnit.SECONDS));
        // Stopped at the end so the restarted timeout does not outlive the test.
        timeout.stop();
    }
}
