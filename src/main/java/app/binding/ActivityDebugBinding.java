/*
 * Collects typed references to the twenty buttons and two text views of the activity_debug layout,
 * whose root is a LinearLayout. inflate creates the view tree and passes its root to bind. bind
 * resolves every child in a fixed order and constructs the holder only when none is absent; the
 * first absent id aborts with a NullPointerException that names it. The fields are final, so the
 * references never change after construction, and getRoot returns the root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button autoAssociateBtn;

  @NonNull
  public final Button checkConnectionStatusBtn;

  @NonNull
  public final Button checkDeviceIdBtn;

  @NonNull
  public final Button checkStatusBtn;

  @NonNull
  public final Button checkTcpStatusBtn;

  @NonNull
  public final Button connectTcpBtn;

  @NonNull
  public final Button connectWebSocketBtn;

  @NonNull
  public final Button disassociateBtn;

  @NonNull
  public final Button disconnectTcpBtn;

  @NonNull
  public final Button disconnectWebSocketBtn;

  @NonNull
  public final Button requestNotificationAccessBtn;

  @NonNull
  public final Button sendMessageBtn;

  @NonNull
  public final Button sendTcpMessageBtn;

  @NonNull
  public final Button shareBtn;

  @NonNull
  public final Button startBackgroundTestBtn;

  @NonNull
  public final Button startObservingBtn;

  @NonNull
  public final Button startTcpBackgroundTestBtn;

  @NonNull
  public final Button stopBackgroundTestBtn;

  @NonNull
  public final Button stopObservingBtn;

  @NonNull
  public final Button stopTcpBackgroundTestBtn;

  /**
   * Bound from the layout id tvDebugLog, which puts the words in the reverse order of the field
   * name. Every Btn field works the same way: the field ends in Btn and its id starts with btn.
   */
  @NonNull
  public final TextView debugLogTv;

  @NonNull
  public final TextView tvText;

  /**
   * Private, so instances come only from bind, which passes every view non-null. Argument order
   * must match the call in bind: all twenty buttons share the Button type, so a swapped argument
   * would still compile and bind the wrong view.
   */
  private ActivityDebugBinding(@NonNull LinearLayout rootView, @NonNull Button autoAssociateBtn,
      @NonNull Button checkConnectionStatusBtn, @NonNull Button checkDeviceIdBtn,
      @NonNull Button checkStatusBtn, @NonNull Button checkTcpStatusBtn,
      @NonNull Button connectTcpBtn, @NonNull Button connectWebSocketBtn,
      @NonNull Button disassociateBtn, @NonNull Button disconnectTcpBtn,
      @NonNull Button disconnectWebSocketBtn,
      @NonNull Button requestNotificationAccessBtn, @NonNull Button sendMessageBtn,
      @NonNull Button sendTcpMessageBtn, @NonNull Button shareBtn,
      @NonNull Button startBackgroundTestBtn, @NonNull Button startObservingBtn,
      @NonNull Button startTcpBackgroundTestBtn, @NonNull Button stopBackgroundTestBtn,
      @NonNull Button stopObservingBtn, @NonNull Button stopTcpBackgroundTestBtn,
      @NonNull TextView debugLogTv, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.autoAssociateBtn = autoAssociateBtn;
    this.checkConnectionStatusBtn = checkConnectionStatusBtn;
    this.checkDeviceIdBtn = checkDeviceIdBtn;
    this.checkStatusBtn = checkStatusBtn;
    this.checkTcpStatusBtn = checkTcpStatusBtn;
    this.connectTcpBtn = connectTcpBtn;
    this.connectWebSocketBtn = connectWebSocketBtn;
    this.disassociateBtn = disassociateBtn;
    this.disconnectTcpBtn = disconnectTcpBtn;
    this.disconnectWebSocketBtn = disconnectWebSocketBtn;
    this.requestNotificationAccessBtn = requestNotificationAccessBtn;
    this.sendMessageBtn = sendMessageBtn;
    this.sendTcpMessageBtn = sendTcpMessageBtn;
    this.shareBtn = shareBtn;
    this.startBackgroundTestBtn = startBackgroundTestBtn;
    this.startObservingBtn = startObservingBtn;
    this.startTcpBackgroundTestBtn = startTcpBackgroundTestBtn;
    this.stopBackgroundTestBtn = stopBackgroundTestBtn;
    this.stopObservingBtn = stopObservingBtn;
    this.stopTcpBackgroundTestBtn = stopTcpBackgroundTestBtn;
    this.debugLogTv = debugLogTv;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root's own layout attributes are therefore not turned into
    // layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. attachToRoot
    // false makes the call return the inflated root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is overwritten before every lookup, so after a break it holds exactly the id that
      // failed, and later ids are never checked. For example, a layout missing both btnShare and
      // tvText reports only btnShare.
      id = R.id.btnAutoAssociate;
      Button autoAssociateBtn = ViewBindings.findChildViewById(rootView, id);
      if (autoAssociateBtn == null) {
        break missingId;
      }

      id = R.id.btnCheckConnectionStatus;
      Button checkConnectionStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkConnectionStatusBtn == null) {
        break missingId;
      }

      id = R.id.btnCheckDeviceId;
      Button checkDeviceIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkDeviceIdBtn == null) {
        break missingId;
      }

      id = R.id.btnCheckStatus;
      Button checkStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkStatusBtn == null) {
        break missingId;
      }

      id = R.id.btnCheckTcpStatus;
      Button checkTcpStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkTcpStatusBtn == null) {
        break missingId;
      }

      id = R.id.btnConnectTcp;
      Button connectTcpBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectTcpBtn == null) {
        break missingId;
      }

      id = R.id.btnConnectWebSocket;
      Button connectWebSocketBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectWebSocketBtn == null) {
        break missingId;
      }

      id = R.id.btnDisassociate;
      Button disassociateBtn = ViewBindings.findChildViewById(rootView, id);
      if (disassociateBtn == null) {
        break missingId;
      }

      id = R.id.btnDisconnectTcp;
      Button disconnectTcpBtn = ViewBindings.findChildViewById(rootView, id);
      if (disconnectTcpBtn == null) {
        break missingId;
      }

      id = R.id.btnDisconnectWebSocket;
      Button disconnectWebSocketBtn = ViewBindings.findChildViewById(rootView, id);
      if (disconnectWebSocketBtn == null) {
        break missingId;
      }

      id = R.id.btnRequestNotificationAccess;
      Button requestNotificationAccessBtn = ViewBindings.findChildViewById(rootView, id);
      if (requestNotificationAccessBtn == null) {
        break missingId;
      }

      id = R.id.btnSendMessage;
      Button sendMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBtn == null) {
        break missingId;
      }

      id = R.id.btnSendTcpMessage;
      Button sendTcpMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendTcpMessageBtn == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.btnStartBackgroundTest;
      Button startBackgroundTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBackgroundTestBtn == null) {
        break missingId;
      }

      id = R.id.btnStartObserving;
      Button startObservingBtn = ViewBindings.findChildViewById(rootView, id);
      if (startObservingBtn == null) {
        break missingId;
      }

      id = R.id.btnStartTcpBackgroundTest;
      Button startTcpBackgroundTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (startTcpBackgroundTestBtn == null) {
        break missingId;
      }

      id = R.id.btnStopBackgroundTest;
      Button stopBackgroundTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopBackgroundTestBtn == null) {
        break missingId;
      }

      id = R.id.btnStopObserving;
      Button stopObservingBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopObservingBtn == null) {
        break missingId;
      }

      id = R.id.btnStopTcpBackgroundTest;
      Button stopTcpBackgroundTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopTcpBackgroundTestBtn == null) {
        break missingId;
      }

      // The two TextView lookups come last, following the alphabetical order of the ids.
      // Reordering the lookups changes only which missing view gets reported first.
      id = R.id.tvDebugLog;
      TextView debugLogTv = ViewBindings.findChildViewById(rootView, id);
      if (debugLogTv == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; another root type throws
      // ClassCastException even after all twenty-two lookups succeed.
      return new ActivityDebugBinding((LinearLayout) rootView, autoAssociateBtn,
          checkConnectionStatusBtn, checkDeviceIdBtn, checkStatusBtn, checkTcpStatusBtn,
          connectTcpBtn, connectWebSocketBtn, disassociateBtn, disconnectTcpBtn,
          disconnectWebSocketBtn, requestNotificationAccessBtn, sendMessageBtn,
          sendTcpMessageBtn, shareBtn, startBackgroundTestBtn, startObservingBtn,
          startTcpBackgroundTestBtn, stopBackgroundTestBtn, stopObservingBtn,
          stopTcpBackgroundTestBtn, debugLogTv, tvText);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name, so a
    // missing btnShare yields a message ending in id/btnShare.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled holder is ever returned; a caller either gets all views or this unchecked
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
