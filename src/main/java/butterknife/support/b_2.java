package butterknife.support;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/** ButterKnife's debounced click listener under the name the view bindings use: b(View) is the click. */
public abstract class b_2 extends DebouncingOnClickListener {
  public abstract void b(View v);

  @Override
  public final void doClick(View v) {
    b(v);
  }
}
