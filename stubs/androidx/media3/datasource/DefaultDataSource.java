// Stand-in for androidx.media3.datasource.DefaultDataSource (Media3 is not served by the
// registry): the factory for files, content, raw resources and the network.
package androidx.media3.datasource;

import android.content.Context;

public final class DefaultDataSource implements DataSource {
  private DefaultDataSource() {}

  public static final class Factory implements DataSource.Factory {
    public final Context context;

    public Factory(Context context) {
      this.context = context.getApplicationContext();
    }
  }
}
