package schedulers;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/** The IO scheduler that the app's Rx chains subscribe on. */
public final class IoSchedulers {

    private IoSchedulers() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler get() {
        return Schedulers.io();
    }
}
