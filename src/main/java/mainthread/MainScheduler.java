package mainthread;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/** The Android main-thread scheduler that the app's Rx chains observe on. */
public final class MainScheduler {

    private MainScheduler() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }
}
