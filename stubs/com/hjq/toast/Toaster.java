// Stand-in for com.hjq.toast.Toaster (getActivity/Toaster, not on Maven Central): the app calls only init(Application).
package com.hjq.toast;

import android.app.Application;

public final class Toaster {
  private static Application application;

  private Toaster() {}

  /** Keeps the application that later toasts are shown with. */
  public static void init(Application app) {
    application = app;
  }
}
