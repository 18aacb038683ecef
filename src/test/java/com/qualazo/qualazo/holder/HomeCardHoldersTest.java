package com.qualazo.qualazo.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BrightPartMusicActivity;
import com.qualazo.qualazo.activity.CallRemindSetActivity;
import com.qualazo.qualazo.activity.CameraActivity;
import com.qualazo.qualazo.activity.ConstellationActivity;
import com.qualazo.qualazo.activity.memory.MemoryPageActivity;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.holderBean.BrightSwitch;
import com.qualazo.qualazo.bean.holderBean.CallSwitch;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import eightbitlab.com.blurview.BlurView;

/** The older home cards that no layout of the tree inflates, built over views with their ids: they bind and act on a tap. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardHoldersTest {

    /** A card's root holding an image and a text view with the given ids, as the card's layout would. */
    private static FrameLayout card(FragmentActivity host, int imageId, int textId) {
        FrameLayout root = new FrameLayout(host);
        ImageView image = new ImageView(host);
        image.setId(imageId);
        TextView text = new TextView(host);
        text.setId(textId);
        root.addView(image);
        root.addView(text);
        return root;
    }

    /** A constellation pull card's header (its root) holding the picture, rating, button and the summary with the given id, and the extra view. */
    private static RelativeLayout pullCard(FragmentActivity host, int summaryId, View extra) {
        RelativeLayout root = new RelativeLayout(host);
        root.setId(R.id.home_constellation_holder_bg_rl);
        ImageView picture = new ImageView(host);
        picture.setId(R.id.home_constellation_holder_bg_iv);
        RatingBar rating = new RatingBar(host);
        rating.setId(R.id.home_constellation_ratingBar);
        TextView summary = new TextView(host);
        summary.setId(summaryId);
        TextView button = new TextView(host);
        button.setId(R.id.home_constellation_setting_bt);
        root.addView(picture);
        root.addView(rating);
        root.addView(summary);
        root.addView(button);
        root.addView(extra);
        return root;
    }

    /** The day's constellation index as the backend gives it. */
    private static ConstellationIndexBean constellation(String summary, String rating) {
        ConstellationIndexBean.HomeConstellation day = new ConstellationIndexBean.HomeConstellation();
        day.setSummery(summary);
        day.setAll(rating);
        ConstellationIndexBean bean = new ConstellationIndexBean();
        bean.setConstellation(day);
        return bean;
    }

    /** The card's blurred bottom strip. */
    private static BlurView blur(FragmentActivity host) {
        BlurView blur = new BlurView(host);
        blur.setId(R.id.bottomBlurView);
        return blur;
    }

    /** The colour at the middle of the card's bottom strip, with the card red and both laid out at 80 by 80 pixels. */
    private static int stripMiddle(ViewGroup card, BlurView strip) {
        card.setBackgroundColor(Color.RED);
        int size = View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY);
        card.measure(size, size);
        card.layout(0, 0, 80, 80);
        strip.layout(0, 0, 80, 80);
        Bitmap shown = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(shown));
        return shown.getPixel(40, 40);
    }

    /** The call card's setting button turns the saved call reminder on (opening its settings) and then off again. */
    @Test
    public void callCardSettingTapsTurnTheSavedSwitchOnAndOff() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MmkvPrefs.put(QualaZoApplication.appContext, NotifyRemindSettings.callSwitchKey, false);
        FrameLayout root = card(host, R.id.home_call_holder_bg_iv, R.id.home_call_setting_bt);
        HomeCallHolder call = new HomeCallHolder(root);
        call.binding(null);

        root.findViewById(R.id.home_call_setting_bt).performClick();
        assertTrue(NotifyRemindSettings.loadCallSettings(host).isNotifySwitch());
        assertEquals(CallRemindSetActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        root.findViewById(R.id.home_call_setting_bt).performClick();
        assertFalse(NotifyRemindSettings.loadCallSettings(host).isNotifySwitch());
        call.unBind();
    }

    /** The call card follows a switch turned on in the call settings: its next tap turns it off. */
    @Test
    public void callCardFollowsTheSwitchSetInTheCallSettings() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MmkvPrefs.put(QualaZoApplication.appContext, NotifyRemindSettings.callSwitchKey, false);
        FrameLayout root = card(host, R.id.home_call_holder_bg_iv, R.id.home_call_setting_bt);
        HomeCallHolder call = new HomeCallHolder(root);
        call.binding(null);

        MmkvPrefs.put(QualaZoApplication.appContext, NotifyRemindSettings.callSwitchKey, true);
        EventBus.getDefault().post(new CallSwitch(true));   // as CallRemindSetActivity posts a change
        root.findViewById(R.id.home_call_setting_bt).performClick();
        assertFalse(NotifyRemindSettings.loadCallSettings(host).isNotifySwitch());
        assertNull(shadowOf(host).getNextStartedActivity());
        call.unBind();
    }

    /** A tap on the magic camera card opens the camera. */
    @Test
    public void magicCameraCardOpensTheCamera() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = card(host, R.id.memory_holder_bg_iv, R.id.memory_holder_setting_tv);
        new HomeMagicCameraHolder(root).binding(null);

        root.findViewById(R.id.memory_holder_bg_iv).performClick();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The help card, once unbound, has left both buses: a later SOS switch no longer reaches its label. */
    @Test
    public void unboundHelpCardNoLongerFollowsTheSosSwitch() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MmkvPrefs.put(QualaZoApplication.appContext, NotifyRemindSettings.sosSwitchKey, false);
        HomeHelpHolder help = HomeHelpHolder.create(new FrameLayout(host));
        TextView setting = help.itemView.findViewById(R.id.help_holder_setting_tv);
        com.jalvovo.framework.event.EventBus.onPostReceived("E_HOLDER_CHANGE_SOS", null);   // as SOSActivity posts a switch
        assertEquals(host.getString(R.string.home_t11), setting.getText().toString());

        help.unBind();
        MmkvPrefs.put(QualaZoApplication.appContext, NotifyRemindSettings.sosSwitchKey, true);
        com.jalvovo.framework.event.EventBus.onPostReceived("E_HOLDER_CHANGE_SOS", null);
        assertEquals(host.getString(R.string.home_t11), setting.getText().toString());
        assertFalse(EventBus.getDefault().isRegistered(help));
    }

    /** The angel constellation header hands its picture to the list as the zoom view, shows the day, opens the constellation on a tap and follows a newer index. */
    @Test
    public void angelConstellationHeaderShowsTheDayAndOpensTheConstellation() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView date = new TextView(host);
        date.setId(R.id.home_angel_constellation_date);
        RelativeLayout root = pullCard(host, R.id.home_angel_constellation_info_tv, date);
        AngelHomeConstellationPullHolder header = new AngelHomeConstellationPullHolder(root, new PullZoomRecyclerView(host));
        header.binding(constellation("A calm day", "4"));

        TextView summary = root.findViewById(R.id.home_angel_constellation_info_tv);
        assertEquals("A calm day", summary.getText().toString());
        assertEquals(5, date.getText().length());   // MM/dd
        root.findViewById(R.id.home_constellation_holder_bg_iv).performClick();
        assertEquals(ConstellationActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        EventBus.getDefault().post(constellation("A busy day", "2"));   // a newer index, as AngelFragment posts each one it fetches
        assertEquals("A busy day", summary.getText().toString());
        header.unBind();
    }

    /** The constellation pull card hands its picture to the list as the zoom view, shows the summary and opens the constellation on a tap. */
    @Test
    public void constellationPullCardShowsTheSummaryAndOpensTheConstellation() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RelativeLayout root = pullCard(host, R.id.home_constellation_info_tv, blur(host));
        HomeConstellationPullHolder card = new HomeConstellationPullHolder(root, new PullZoomRecyclerView(host));
        card.binding(constellation("A calm day", "4"));

        TextView summary = root.findViewById(R.id.home_constellation_info_tv);
        assertEquals("A calm day", summary.getText().toString());
        root.findViewById(R.id.home_constellation_holder_bg_iv).performClick();
        assertEquals(ConstellationActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        card.unBind();
    }

    /** The constellation pull card's bottom strip draws its picture of the card behind it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void constellationPullCardStripShowsTheCardBehindIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BlurView strip = blur(host);
        RelativeLayout root = pullCard(host, R.id.home_constellation_info_tv, strip);
        HomeConstellationPullHolder card = new HomeConstellationPullHolder(root, new PullZoomRecyclerView(host));
        card.binding(constellation("A calm day", "4"));

        assertEquals(255, Color.alpha(stripMiddle(root, strip)));   // a picture of the card, not nothing
        card.unBind();
    }

    /** A tap on the memory card opens the memory page, and its bottom strip draws the card behind it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memoryCardOpensTheMemoryPageAndItsStripShowsTheCardBehindIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = card(host, R.id.memory_holder_bg_iv, R.id.memory_holder_setting_tv);
        BlurView strip = blur(host);
        root.addView(strip);
        new HomeMemoryHolder(root).binding(null);

        root.findViewById(R.id.memory_holder_setting_tv).performClick();
        assertEquals(MemoryPageActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(255, Color.alpha(stripMiddle(root, strip)));   // a picture of the card, not nothing
    }

    /** The bright card opens the light settings of jewelry outside the known list, and its bottom strip draws the card behind it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void brightCardOpensItsSettingsAndItsStripShowsTheCardBehindIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = card(host, R.id.home_bright_holder_bg_iv, R.id.home_bright_setting_tv);
        BlurView strip = blur(host);
        root.addView(strip);
        new HomeBrightWithOutPullHolder(root).binding(new BrightSwitch(false));

        root.findViewById(R.id.home_bright_holder_bg_iv).performClick();
        assertEquals(BrightPartMusicActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(255, Color.alpha(stripMiddle(root, strip)));   // a picture of the card, not nothing
    }
}
