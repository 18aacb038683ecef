package butterknife.support;

import android.view.View;
import butterknife.internal.Utils;

/** View lookups of the hand-written view bindings, over ButterKnife's own Utils; findView* may return null. */
public final class ViewFinder {
  private ViewFinder() {}

  public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  public static View findRequiredView(View source, int id, String who) {
    return Utils.findRequiredView(source, id, who);
  }

  public static <T> T castView(View view, int id, String who, Class<T> cls) {
    return Utils.castView(view, id, who, cls);
  }

  /** Optional view of the given id, cast to the field's type; null when the layout lacks it. */
  public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
    return Utils.findOptionalViewAsType(source, id, who, cls);
  }

  /** Optional view of the given id; null when the layout lacks it. */
  public static View findView(View source, int id, String who) {
    return source.findViewById(id);
  }
}
