/*
 * Builds MessengerService and registers its binder with the shadow application, so
 * UnityPlayerActivity's bind reaches it, then starts the activity. The activity's first Unity
 * message must be InitUserInfo carrying the userId extra. The paired test waits for
 * JewelryManager's private suppressClick flag, touches the jewelry and waits for
 * onTouchTuTuJewelry. It then sends message 5 through the binder and waits for the shared path to
 * reach onShare through the framework EventBus. The unpaired test waits for the connect-error
 * toast. The work crosses threads, so await polls while idling the main looper.
 */
package com.qualazo.qualazo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.bean.FaceBookSharePathEventData;
import com.qualazo.qualazo.unity.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.jewelry.JewelryManager;
import jewelry.StandInJewelry;

/** The Unity player (stand-in in stubs/com/unity3d) and the jewelry meet through the bound MessengerService. */
@RunWith(RobolectricTestRunner.class)
public class MessengerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Paths collected by onShare and read by the await condition.
     */
    private final List<Object> shared = new ArrayList<>();
    /**
     * Set in startUnity; tearDown destroys it, so both tests call startUnity before anything can
     * fail.
     */
    private ServiceController<MessengerService> service;

    @After
    public void tearDown() throws Exception {
        // Safe to run even in the test that never registered.
        EventBus.unregister("E_VIS_FACEBOOK_IMAGE", this);
        service.destroy();
        PairedJewelry.forget("user_login");
        // UnityPlayerActivity never ends its reply thread
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Ends every HandlerThread named MessageClient so it does not outlive the test.
            if (t instanceof HandlerThread && "MessageClient".equals(t.getName())) ((HandlerThread) t).quitSafely();
        }
    }

    /**
     * Public because it is looked up by getMethod and registered as the share event's handler; the
     * data is cast to FaceBookSharePathEventData.
     */
    public void onShare(Object data) {
        shared.add(((FaceBookSharePathEventData) data).getPath());
    }

    /** Lets the service's and the activity's own threads work, idling the main looper meanwhile. */
    private static void await(Callable<Boolean> done) throws Exception {
        // At most 400 rounds of 50 ms, about 20 s. The final assertTrue turns a timeout into a
        // failure.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Binds the service as UnityPlayerActivity does and starts the activity; returns the service's binder. */
    private IBinder startUnity() {
        UnityPlayer.clearSentMessages();
        service = Robolectric.buildService(MessengerService.class).create();
        // onBind is called directly, and the returned binder is registered for the component, so a
        // bindService for MessengerService receives this binder.
        IBinder binder = service.get().onBind(new Intent(app, MessengerService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessengerService.class), binder);
        Robolectric.buildActivity(UnityPlayerActivity.class, new Intent(app, UnityPlayerActivity.class).putExtra("userId", "42")).setup();
        // The first message sent to the player, index 0, must be the user-info handshake.
        assertEquals("InitUserInfo", UnityPlayer.sentMessages().get(0).method);
        assertTrue(UnityPlayer.sentMessages().get(0).argument.contains("\"userId\":\"42\""));
        return binder;
    }

    @Test
    public void jewelryTouchReachesTheSceneAndTheSceneSharesAPicture() throws Exception {
        StandInJewelry jewelry = PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:07");
        IBinder binder = startUnity();
        // the handshake finds the jewelry connected and starts the shake monitor, which takes over touches
        Field suppress = JewelryManager.class.getDeclaredField("suppressClick");
        suppress.setAccessible(true);
        // The touch is sent only once the shake monitor has taken over touches, or it would not be
        // routed to the scene.
        await(() -> suppress.getBoolean(JewelryManager.getInstance()));
        assertNull("no connect error", ShadowToast.getTextOfLatestToast());

        jewelry.touch();
        StandInJewelry.pump(300);
        await(() -> UnityPlayer.sentMessages().stream().anyMatch(m -> m.method.equals("onTouchTuTuJewelry")));

        // the scene shares a picture path: message 5 becomes the share event
        EventBus.register("E_VIS_FACEBOOK_IMAGE", this, getClass().getMethod("onShare", Object.class), TaskType.UI);
        // Message what = 5, with the picture path in its data bundle under "path".
        Message share = Message.obtain(null, 5);
        share.getData().putString("path", "/sdcard/DCIM/qualazo.png");
        new Messenger(binder).send(share);
        await(() -> shared.contains("/sdcard/DCIM/qualazo.png"));
    }

    @Test
    public void withoutJewelryTheHandshakeShowsTheConnectError() throws Exception {
        startUnity();
        await(() -> app.getString(R.string.error_jewelry_connect).equals(ShadowToast.getTextOfLatestToast()));
    }
}
