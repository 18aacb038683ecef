/*
 * Gives EventBus a prebuilt table of subscriber methods for each class, so it need not scan each
 * class by reflection to find them. The static block fills one map, keyed by subscriber class,
 * once when the class loads, and getSubscriberInfo then only reads that map. Each entry names a
 * method and its single event parameter type. EventBus still looks the named method up on the
 * class when it builds subscriptions, so a name or type that differs from the declared method
 * makes registering that class fail. Entries given no ThreadMode get EventBus's default, POSTING.
 */
package com.qualazo.qualazo;

import android.content.Intent;

import com.qualazo.qualazo.bean.GreetingCard;
import com.qualazo.qualazo.bean.JewelryInfo;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.bean.eventbusObject.StepTarget;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.bean.eventbusObject.UV;
import com.qualazo.qualazo.bean.holderBean.BrightSwitch;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.holderBean.HomeSedentaryBean;
import com.qualazo.qualazo.bean.holderBean.HomeWeather;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class QualazoEventIndex implements SubscriberInfoIndex {
    /**
     * Written only from putIndex during static initialization and only read after that.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<>();

        // Intent is the event type for this entry and several other onReceive or onEventMainThread
        // entries, so one posted Intent reaches every registered one of them, and each has to
        // check the action itself.
        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.receiver.SedentaryReminderReceiver.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceive", Intent.class, ThreadMode.MAIN),
        }));

        // onEventMainThread is listed without a ThreadMode and so runs on the posting thread,
        // while onBgChange is delivered on the main thread; the method name alone doesn't decide
        // the thread.
        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.holder.HomeSedentaryHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", HomeSedentaryBean.class),
            new SubscriberMethodInfo("onBgChange", String.class, ThreadMode.MAIN),
        }));

        // ConstellationIndexBean events reach both this holder and HomeConstellationHolder when
        // both are registered.
        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.holder.HomeQualazoHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ConstellationIndexBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveState", QualazoMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.activity.UltravioletRayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFailed", Intent.class, ThreadMode.MAIN),
        }));

        // Two methods share the name onEventMainThread here and are told apart only by their
        // parameter types, Step and StepTarget.
        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.holder.HomeStepHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", Step.class),
            new SubscriberMethodInfo("onEventMainThread", StepTarget.class),
            new SubscriberMethodInfo("onBgChange", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.holder.HomeYesNoHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBgChange", String.class, ThreadMode.MAIN),
        }));

        // QualazoMessage also reaches HomeQualazoHolder; every name string here must match the
        // method name declared in HomeActivity character for character.
        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.activity.HomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveGreetingCard", GreetingCard.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("recieveLogout", Owner.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("jewStateChange", JewelryInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveState", QualazoMessage.class, ThreadMode.MAIN),
        }));

        // A non-UI class is indexed the same way and receives the same Intent events as the
        // activities and receivers.
        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.utils.ShakeListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceive", Intent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.holder.HomeConstellationHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ConstellationIndexBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBgChange", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.receiver.HardDataChangeReceiver.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceive", Intent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.activity.JewelryQuantityActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceive", Intent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.activity.JewelryConnectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", Intent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.activity.MeSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceive", Intent.class, ThreadMode.MAIN),
        }));

        // Step events also reach HomeStepHolder, which gets them on the posting thread, while this
        // activity gets them on the main thread.
        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.activity.StepCounterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceive", Step.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.holder.HomeBrightHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", BrightSwitch.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBgChange", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.activity.MyJewelryActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceive", Intent.class, ThreadMode.MAIN),
        }));

        // The UV and HomeWeather entries have no ThreadMode and are delivered on whatever thread
        // posts them.
        putIndex(new SimpleSubscriberInfo(com.qualazo.qualazo.holder.HomeWeatherHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UV.class),
            new SubscriberMethodInfo("onEventMainThread", HomeWeather.class),
            new SubscriberMethodInfo("onBgChange", String.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A second entry for the same class would replace the first, because the map keeps one value
     * per key.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class with no entry yields null, and EventBus then falls back to reflection for that
        // class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
