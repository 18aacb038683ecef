package eventbus;

import org.greenrobot.eventbus.EventBus;

/** The app's greenrobot EventBus: every accessor returns the one default bus. */
public final class EventBusHelper {
  private EventBusHelper() {}

  public static EventBus getDefault() {
    return EventBus.getDefault();
  }

  public static EventBus getInstance() {
    return EventBus.getDefault();
  }

  public static EventBus getBus() {
    return EventBus.getDefault();
  }
}
