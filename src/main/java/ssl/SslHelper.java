/*
 * Configures an OkHttp builder so that its TLS connections accept only server chains that verify
 * against the supplied certificates. setCertificates parses each stream into a new in-memory key
 * store and builds the platform's default trust manager over that store. It wraps that manager in
 * a TLS context and installs the context's socket factory and the trust manager on the builder. It
 * must be called before the builder builds the client.
 */
package ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Makes an OkHttp client trust only the given certificates.
 */
public class SslHelper {

    /**
     * Changed in place; only clients built from it after setCertificates carry the trust settings.
     */
    private final OkHttpClient.Builder builder;

    public SslHelper(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    /** Trusts the X.509 certificates read from the streams (which are closed). */
    public void setCertificates(List<InputStream> certificates) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null input creates an empty store, so only the given certificates
            // become trust anchors.
            keyStore.load(null, null);
            int index = 0;
            for (InputStream in : certificates) {
                try {
                    Certificate certificate = factory.generateCertificate(in);
                    // Entries need distinct aliases, and the counter gives cert0, cert1 and so on
                    // in list order.
                    keyStore.setCertificateEntry("cert" + index++, certificate);
                } finally {
                    // Closed even when parsing fails; that failure still ends the whole call
                    // through the catch below.
                    in.close();
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            // OkHttp's sslSocketFactory needs the X509TrustManager that matches the factory, so
            // exactly one such manager is required.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected trust managers: " + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(context.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException | IOException e) {
            // Checked failures from parsing, the key store or TLS setup are rethrown unchecked,
            // with the cause kept.
            throw new IllegalStateException("cannot use the given certificates", e);
        }
    }
}
