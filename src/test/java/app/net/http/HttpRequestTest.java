/*
 * Tests the HttpRequest client end to end against local echo servers. Each test starts an
 * HttpServer or HttpsServer on a free loopback port, sends a request made by builder, and reads
 * back the JSON that echo builds from what the server received. echo gzips its reply and marks it
 * with Content-Encoding, so every JSON assertion also depends on the client decompressing the
 * body. The servers are stopped in finally blocks. The HTTPS test makes a certificate with keytool
 * and trusts it through JVM properties.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.CryptoUtils;

/** The client against servers on 127.0.0.1 that echo the request as JSON, gzipped. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /**
     * query is the raw query string, still form-encoded, and length is the Content-Length header.
     * For GET, with no such header, length becomes the text "null". header uses getFirst, so the
     * expected "1;2" means the client sends both X-A values joined in one header line.
     */
    static void echo(HttpExchange exchange) throws java.io.IOException {
        String json = "{\"method\":\"" + exchange.getRequestMethod() + "\",\"query\":\"" + exchange.getRequestURI().getRawQuery()
                + "\",\"header\":\"" + exchange.getRequestHeaders().getFirst("X-A") + "\",\"length\":\"" + exchange.getRequestHeaders().getFirst("Content-Length")
                + "\",\"body\":\"" + new String(CryptoUtils.readBytes(exchange.getRequestBody()), StandardCharsets.UTF_8) + "\"}";
        ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(gzipped)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("X-one", "a");
        exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        // Declaring the exact gzipped size gives a fixed-length body. This call must come before
        // anything is written to the response body.
        exchange.sendResponseHeaders(200, gzipped.size());
        try (OutputStream out = exchange.getResponseBody()) {
            gzipped.writeTo(out);
        }
    }

    /**
     * Every request carries form parameter k = "v w" and a two-valued X-A header. Form encoding
     * turns the space into "+", so the server should see "k=v+w", in the query for GET and in the
     * body for POST.
     */
    static HttpRequest.Builder builder(String url, String method) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url = url;
        builder.method = method;
        FormParams.Builder params = new FormParams.Builder();
        params.params.put("k", "v w");
        builder.params = new FormParams(params);
        HeaderMap.Builder headers = new HeaderMap.Builder();
        headers.headers.put("X-A", Arrays.asList("1", "2"));
        builder.requestHeaders = new HeaderMap(headers);
        return builder;
    }

    @Test
    public void getAndPostOverHttp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", HttpRequestTest::echo);
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
            HttpResponse get = builder(url, "GET").build().execute();
            assertEquals(200, get.statusCode);
            assertEquals("a", get.headers.getHeader("X-one"));
            assertEquals("GET", get.toJson().getString("method"));
            assertEquals("k=v+w", get.toJson().getString("query"));
            assertEquals("1;2", get.toJson().getString("header"));

            // The lowercase "post" arrives as POST, so the client upper-cases the method. A length
            // of 5 is the byte count of "k=v+w".
            HttpResponse post = builder(url, "post").build().execute();
            assertEquals("POST", post.toJson().getString("method"));
            assertEquals("k=v+w", post.toJson().getString("body"));
            assertEquals("5", post.toJson().getString("length"));

            // PUT is rejected with this exact message, thrown by build or execute before any reply
            // is read.
            try {
                builder(url, "PUT").build().execute();
                fail();
            } catch (IllegalArgumentException expected) {
                assertEquals("unsupported http method:PUT", expected.getMessage());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void getOverHttpsWithATrustedCertificate() throws Exception {
        File store = new File(Files.createTempDirectory("tls").toFile(), "localhost.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "localhost",
                "-keyalg", "RSA", "-validity", "2", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "secret".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source make the server use the defaults. The key
        // managers supply the certificate generated above.
        context.init(managers.getKeyManagers(), null, null);
        // Making the same store the default trust store lets the client trust the generated
        // certificate with no code in the client itself.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", HttpRequestTest::echo);
        server.start();
        try {
            HttpRequest request = builder("https://127.0.0.1:" + server.getAddress().getPort() + "/echo", "GET").build();
            // useHttps is set from the https scheme when the request is built.
            assertTrue(request.useHttps);
            assertEquals("k=v+w", request.execute().toJson().getString("query"));
        } finally {
            server.stop(0);
            System.clearProperty("javax.net.ssl.trustStore");
        }
    }

    @Test
    public void buildRejectsAnEmptyUrlAndOtherSchemes() {
        // Both the empty URL and the ftp scheme must fail at build time, before any connection, so
        // no server is needed here.
        for (String url : new String[]{"", "ftp://127.0.0.1/"}) {
            try {
                builder(url, "GET").build();
                fail(url);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
