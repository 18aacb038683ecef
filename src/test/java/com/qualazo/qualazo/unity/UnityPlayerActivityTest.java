/*
 * Launches UnityPlayerActivity with the user's extras and checks that it sends exactly one
 * InitUserInfo call to Unity carrying those extras as JSON. It also checks that it binds one
 * service connection and that its UnityPlayer follows the activity's lifecycle. A MessengerService
 * binder is registered first so the activity's bind succeeds, and the service is destroyed only
 * after the activity has unbound.
 */
package com.qualazo.qualazo.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.service.MessengerService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

/** The 3D scene gets the user's details, follows the screen's lifecycle and binds the jewelry messenger. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void sceneGetsTheUserAndFollowsTheScreen() throws Exception {
        // Start from an empty record so that the size check below counts only the messages sent
        // during this launch.
        UnityPlayer.clearSentMessages();
        // the jewelry messenger the scene binds to, answering as the app's own service
        Intent bind = new Intent(QualaZoApplication.appContext, MessengerService.class);
        ServiceController<MessengerService> messenger = Robolectric.buildService(MessengerService.class, bind).create();
        // Robolectric's bindService only connects to a service whose binder has been registered
        // here, so this step must come before the activity is built.
        shadowOf((Application) QualaZoApplication.appContext).setComponentNameAndServiceForBindService(
                bind.getComponent(), messenger.get().onBind(bind));
        // Every extra is a string, the gender and isLocalService flags included.
        Intent launch = new Intent(QualaZoApplication.appContext, UnityPlayerActivity.class)
                .putExtra("userId", "42").putExtra("userGender", "1").putExtra("userNickname", "Lily")
                .putExtra("language", "en").putExtra("isLocalService", "0");
        // setup() runs create, start, postCreate, resume and visible, so the message and the bind
        // must already have happened when it returns.
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        UnityPlayerActivity scene = c.get();

        List<UnityPlayer.SentMessage> sent = UnityPlayer.sentMessages();
        assertEquals(1, sent.size());
        assertEquals("AndroidCallUnity", sent.get(0).gameObject);
        assertEquals("InitUserInfo", sent.get(0).method);
        JSONObject user = new JSONObject(sent.get(0).argument);
        assertEquals("42", user.getString("userId"));
        assertEquals("Lily", user.getString("userNickname"));
        assertEquals("en", user.getString("language"));

        ShadowApplication app = shadowOf((Application) QualaZoApplication.appContext);
        assertEquals(1, app.getBoundServiceConnections().size());   // the jewelry messenger (MessengerService)
        assertFalse(scene.unityPlayer.isPaused());
        c.pause();
        assertTrue(scene.unityPlayer.isPaused());
        c.resume();
        assertFalse(scene.unityPlayer.isPaused());
        // The activity is taken through its full teardown in order, so the player's stop and the
        // unbind in destroy both run.
        c.pause().stop().destroy();
        assertFalse(scene.unityPlayer.isRunning());
        // The single connection bound on create is released by the time the activity is destroyed.
        assertEquals(1, app.getUnboundServiceConnections().size());
        messenger.destroy();
    }
}
