/*
 * Blocks repeat clicks across every subclass instance: one static flag closes on the first click
 * and reopens only when the main looper runs the posted reset task.
 */
package butterknife.support;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 防重复点击基类，点击后在主线程处理下一条消息前阻止连点事件.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  private static final Runnable resetTask = () -> clickable = true;
  static boolean clickable = true;

  public abstract void onSingleClick(View v);

  @Override
  public final void onClick(View view) {
    if (clickable) {
      clickable = false;
      mainHandler.post(resetTask); // reset clickable on the next main-loop pass
      // Runs after the reset is queued, so the flag still reopens even if this call throws.
      onSingleClick(view);
    }
  }
}
