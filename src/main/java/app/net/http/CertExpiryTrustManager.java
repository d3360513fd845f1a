package app.net.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * @see HttpRequest#execute()
 */
public final class CertExpiryTrustManager implements X509TrustManager {

    public CertExpiryTrustManager(HttpRequest request) {
    }

    /**
     * 空实现
     *
     * @param chain    the certificate or certificates
     * @param authType the authentication type based on the client certificate
     */
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        //donothing...
    }

    /**
     * 验证该证书的有效性
     * <p/>
     * 判断服务端证书是否在有效期内，并交由系统默认的信任管理器校验证书链。
     *
     * @param chain    the certificate or certificates
     * @param authType the authentication type based on the client certificate
     * @throws IllegalArgumentException if null or zero-length chain is passed
     *                                  in for the chain parameter
     * @throws CertificateException     if the certificate chain is not trusted
     *                                  by this TrustManager.
     */
    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // A null chain is rejected with IllegalArgumentException before any certificate is
        // examined, as the method's contract states.
        if (chain == null) {
            throw new IllegalArgumentException("check Server X509Certificates is null.");
        }

        // An empty chain is also an IllegalArgumentException, not a CertificateException.
        if (chain.length <= 0) {
            throw new IllegalArgumentException("check Server X509Certificates is empty.");
        }

        // Every certificate in the chain must be within its validity period, not just the leaf. An
        // expired or not-yet-valid one throws a CertificateException subclass.
        for (X509Certificate cert : chain) {
            // 验证该证书的有效性
            cert.checkValidity();
        }

        // 使用系统默认的信任管理器校验证书链
        X509TrustManager defaultManager = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors.
            factory.init((KeyStore) null);
            // The first X509TrustManager returned by the factory is used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    defaultManager = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (GeneralSecurityException e) {
            // Factory errors are rethrown as CertificateException, so callers only see the
            // declared exception type.
            throw new CertificateException(e);
        }
        if (defaultManager == null) {
            throw new CertificateException("no default X509TrustManager.");
        }
        // Trust in the chain is decided by the platform manager, and only after the validity check
        // has passed.
        defaultManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
