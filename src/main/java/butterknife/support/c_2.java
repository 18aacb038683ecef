package butterknife.support;

import android.view.View;
import butterknife.internal.Utils;

/** View lookups of the hand-written view bindings, over ButterKnife's own Utils. */
public final class c_2 {
  private c_2() {}

  /** Required view of the given id, cast to the field's type. */
  public static <T> T c(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  /** Required view of the given id. */
  public static View b(View source, int id, String who) {
    return Utils.findRequiredView(source, id, who);
  }

  /** The found view, cast to the field's type. */
  public static <T> T a(View view, int id, String who, Class<T> cls) {
    return Utils.castView(view, id, who, cls);
  }
}
