/*
 * Tests that a touch on a connected jewelry makes the yes/no screen show an answer once its
 * animation ends. The jewelry is connected before the screen is built, so the screen starts with
 * the link already up.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.qualazo.qualazo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.jewelry.JewelryUtils;
import jewelry.StandInJewelry;

/** A touch on the jewelry asks the yes/no screen, which reveals an answer after its animation. */
@RunWith(RobolectricTestRunner.class)
public class YesNoActivityTest {
    /**
     * Stays null if the test fails before the activity is built, which is why forget() checks it
     * before destroying.
     */
    private ActivityController<YesNoActivity> yesNo;

    @After
    public void forget() throws Exception {
        if (yesNo != null) yesNo.destroy();
        PairedJewelry.forget();
    }

    @Test
    public void jewelryTouchRevealsAnAnswer() {
        StandInJewelry jewelry = PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:14");
        yesNo = Robolectric.buildActivity(YesNoActivity.class).setup().visible();
        TextView state = yesNo.get().findViewById(R.id.yes_state_info);
        View answer = yesNo.get().findViewById(R.id.yes_state_iv);
        String again = yesNo.get().getString(JewelryUtils.isCurrentSupportedSeries() ? R.string.decision_again_touch : R.string.decision_again);

        jewelry.touch();
        // The answer appears only after the animation, so this polls until the state text changes;
        // asserting right after the touch would still read the old text.
        PairedJewelry.await(() -> again.contentEquals(state.getText()));

        assertEquals(again, state.getText().toString());
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(View.GONE, yesNo.get().findViewById(R.id.animation_view).getVisibility());
    }
}
