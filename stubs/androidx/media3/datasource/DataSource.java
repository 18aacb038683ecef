// Stand-in for androidx.media3.datasource.DataSource (Media3 is not served by the registry): only
// its factory type, which media sources take.
package androidx.media3.datasource;

public interface DataSource {
  interface Factory {}
}
