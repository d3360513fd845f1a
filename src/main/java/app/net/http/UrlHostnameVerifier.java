package app.net.http;

import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * @see HttpRequest#execute()
 */
public final class UrlHostnameVerifier implements HostnameVerifier {

    /**
     * 请求url.
     */
    public final URL url;

    /**
     * 构造.
     *
     * @param request 所属请求
     * @param url     请求url
     */
    public UrlHostnameVerifier(HttpRequest request, URL url) {
        // This is the URL of the request that the connection was opened for.
        this.url = url;
    }

    /**
     * Verify that the host name is an acceptable match with
     * the server's authentication scheme.
     *
     * @param hostname the host name
     * @param session  SSLSession used on the connection to host
     * @return true if the host name is acceptable
     */
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The hostname argument is ignored. The session is checked against the request URL's host
        // using the platform default verifier.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(url.getHost(), session);
    }
}
