/*
 * Performs one blocking HTTP or HTTPS request with HttpURLConnection and collects status, headers
 * and body into an HttpResponse. Builder.build() validates the URL, picks HTTPS from the scheme,
 * appends GET form parameters to the URL and fills default timeouts; the constructor then copies
 * those fields. execute() configures the connection, sends it, stores the reply in the response
 * fields, releases the connection and streams, and only then builds the result. Its two branches
 * differ only in the TLS setup, so a change to one usually belongs in both.
 */
package app.net.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

import app.util.CryptoUtils;

/**
 * Http请求类.
 * <ul>
 * <li>HttpRequest</li>
 * <li>HttpResponse</li>
 * </ul>
 */
public class HttpRequest {
    /**
     * 请求方式。
     */
    public String method;
    /**
     * 目标URL。
     */
    public String url;
    /**
     * 链接超时时间。
     */
    public int connectTimeout;
    /**
     * Socket超时时间。
     */
    public int readTimeout;
    /**
     * 表单参数。POST时写入请求体.
     * <p/>
     * application/x-www-form-urlencoded
     */
    public FormParams params;
    /**
     * 是否是https请求.
     */
    public boolean useHttps;
    /**
     * 添加请求Header.
     */
    public HeaderMap requestHeaders;

    /**
     * 响应状态码
     */
    public int responseCode;
    /**
     * 响应流.
     */
    public InputStream responseStream;
    /**
     * 响应流字节.
     */
    public byte[] responseBody;
    /**
     * 响应Header.
     */
    public HeaderMap responseHeaders;

    /**
     * Copies builder fields without checks; scheme detection, GET parameter appending and the 5000
     * ms defaults happen only in Builder.build(), so passing a builder that was never built skips
     * them.
     */
    public HttpRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        params = builder.params;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        useHttps = builder.useHttps;
        requestHeaders = builder.requestHeaders;
    }

    /**
     * 执行请求.
     *
     * @return HttpResponse
     * @throws IOException 网络异常，需要检验网络状态.
     */
    public HttpResponse execute() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // useHttps is set by build() from the URL scheme; the HTTPS branch adds TLS setup and
        // otherwise repeats the plain branch step by step.
        if (useHttps) {
            HttpsURLConnection connection = null;
            OutputStream outputStream = null;
            // CertExpiryTrustManager rejects any certificate in the chain outside its validity
            // dates, then passes the chain to the platform's default X509TrustManager; the
            // SSLContext built from it applies only to this connection.
            try {

                // 证书信任管理器
                TrustManager[] tm = new TrustManager[]{new CertExpiryTrustManager(this)};

                // 获取SSLContext
                SSLContext sc = SSLContext.getInstance("SSL");
                // 使用上面指定的信任管理器初始化SSLContext
                sc.init(null, tm, null);

                URL requestUrl = new URL(url);
                connection = (HttpsURLConnection) requestUrl.openConnection();

                // 从 sc 获取 SSLSocketFactory
                javax.net.ssl.SSLSocketFactory ssf = sc.getSocketFactory();
                // 为连接设置SSLSocketFactory
                connection.setSSLSocketFactory(ssf);

                // UrlHostnameVerifier checks the session against the host of requestUrl through
                // the platform default verifier, not against the hostname argument it receives.
                connection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                // 覆盖上面设置的验证器
                connection.setHostnameVerifier(new UrlHostnameVerifier(this, requestUrl));

                // Values are milliseconds; build() turns zero or negative values into 5000,
                // whereas 0 reaching HttpURLConnection means no timeout.
                connection.setConnectTimeout(connectTimeout);// 设置链接超时时间
                connection.setReadTimeout(readTimeout);// 设置Socket超时时间

                // Each header is sent as one property whose values getHeader joins with ";".
                // setRequestProperty replaces an earlier value for the same key, so the POST
                // Content-Type set below overrides a caller's header of that name.
                if (requestHeaders != null && requestHeaders.headers != null) {
                    for (String key : requestHeaders.headers.keySet()) {
                        //参考HeaderMap
                        String headerValue = requestHeaders.getHeader(key);
                        connection.setRequestProperty(key, headerValue);
                    }
                }

                // method must be non-null; matching ignores case. Anything other than GET or POST
                // throws before the connection is used, because openConnection does not connect.
                if (method.equalsIgnoreCase("POST")) {
                    // post方式提交数据
                    connection.setRequestMethod("POST");

                    // 表单提交的数据
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // 可读
                    connection.setDoInput(true);
                    // 可写
                    connection.setDoOutput(true);
                    // Cache
                    connection.setUseCaches(false);
                    // 写入参数
                    if (params != null && params.params != null && params.params.size() > 0) {
                        // For GET the parameters are already in the URL from build(), so only POST
                        // writes a body, and only when at least one parameter exists.
                        String parmsString = params.toString();
                        byte[] buff = parmsString.getBytes("UTF-8");
                        // Content-Length is the UTF-8 byte count; URL encoding leaves only ASCII,
                        // so "a=1&b=2" gives 7.
                        connection.setRequestProperty("Content-Length",
                                Integer.toString(buff.length));
                        // 取得该连接的输出流
                        outputStream = connection.getOutputStream();
                        // 写入数据
                        outputStream.write(buff);
                        outputStream.flush();
                    }
                } else if (method.equalsIgnoreCase("GET")) {
                    // get方式提交数据
                    connection.setRequestMethod("GET");
                } else {
                    throw new IllegalArgumentException("unsupported http method:" + method);
                }

                // 响应状态码
                responseCode = connection.getResponseCode();
                // 返回响应体
                responseStream = connection.getInputStream();
                // Reaching here means getInputStream succeeded. For statuses of 400 and above
                // HttpURLConnection throws instead, so execute() ends with an IOException rather
                // than a response carrying that code.
                HeaderMap.Builder headMapBuilder = new HeaderMap.Builder();
                // getHeaderFields also lists the status line under a null key, which HashMap
                // accepts, so responseHeaders can hold a null entry.
                headMapBuilder.putAll(connection.getHeaderFields());
                responseHeaders = new HeaderMap(headMapBuilder);

                // The comparison is exact and case-sensitive, so only a Content-Encoding of
                // lowercase "gzip" is decompressed. Replacing the field makes the finally block
                // close the outer stream.
                if (responseStream != null && "gzip".equals(connection.getContentEncoding())) {
                    responseStream = new GZIPInputStream(responseStream);
                }
                // The body bytes are taken here, before the finally block disconnects and closes
                // the stream.
                responseBody = CryptoUtils.readBytes(responseStream);
            } finally {
                // Cleanup runs on success and on every exception. Each step swallows its own
                // failure so the later steps still run and any exception from the try block still
                // propagates.
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                    }
                }

                if (responseStream != null) {
                    try {
                        responseStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            HttpURLConnection connection = null;
            OutputStream outputStream = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();

                connection.setConnectTimeout(connectTimeout);// 设置链接超时时间
                connection.setReadTimeout(readTimeout);// 设置Socket超时时间

                if (requestHeaders != null && requestHeaders.headers != null) {
                    for (String key : requestHeaders.headers.keySet()) {
                        //参考HeaderMap
                        String headerValue = requestHeaders.getHeader(key);
                        connection.setRequestProperty(key, headerValue);
                    }
                }

                if (method.equalsIgnoreCase("POST")) {
                    // post方式提交数据
                    connection.setRequestMethod("POST");

                    // 表单提交的数据
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // 可读
                    connection.setDoInput(true);
                    // 可写
                    connection.setDoOutput(true);
                    // Cache
                    connection.setUseCaches(false);
                    // 写入参数
                    if (params != null && params.params != null && params.params.size() > 0) {
                        String parmsString = params.toString();
                        byte[] buff = parmsString.getBytes("UTF-8");
                        connection.setRequestProperty("Content-Length",
                                Integer.toString(buff.length));
                        // 取得该连接的输出流
                        outputStream = connection.getOutputStream();
                        // 写入数据
                        outputStream.write(buff);
                        outputStream.flush();
                    }
                } else if (method.equalsIgnoreCase("GET")) {
                    // get方式提交数据
                    connection.setRequestMethod("GET");
                } else {
                    throw new IllegalArgumentException("unsupported http method:" + method);
                }

                // 响应状态码
                responseCode = connection.getResponseCode();
                // 返回响应体
                responseStream = connection.getInputStream();
                HeaderMap.Builder headMapBuilder = new HeaderMap.Builder();
                headMapBuilder.putAll(connection.getHeaderFields());
                responseHeaders = new HeaderMap(headMapBuilder);

                if (responseStream != null && "gzip".equals(connection.getContentEncoding())) {
                    responseStream = new GZIPInputStream(responseStream);
                }
                responseBody = CryptoUtils.readBytes(responseStream);
            } finally {
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                    }
                }

                if (responseStream != null) {
                    try {
                        responseStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // This point is reached only when a branch completes. statusCode is copied from
        // responseCode, so the Builder's -1 default is always overwritten.
        HttpResponse.Builder builder = new HttpResponse.Builder();
        builder.statusCode = responseCode;
        builder.body = responseBody;
        //Header
        builder.headers = responseHeaders;

        return new HttpResponse(builder);
    }

    /**
     * Builder for {@code HttpRequest}.
     */
    public static class Builder {
        /**
         * 目标URL。
         * 检验：不能为空.
         */
        public String url;
        /**
         * 请求方式。
         * 检验：不能为空.
         */
        public String method;
        /**
         * 表单参数。POST时写入请求体，GET时拼接到URL.
         */
        public FormParams params;
        /**
         * 链接超时时间。
         * 检验：大于0的情况下生效，否则使用默认值5000.
         */
        public int connectTimeout;
        /**
         * Socket超时时间。
         * 检验：大于0的情况下生效，否则使用默认值5000.
         */
        public int readTimeout;
        /**
         * 是否是https,自动检测.
         */
        public boolean useHttps;
        /**
         * 添加请求Header.
         */
        public HeaderMap requestHeaders;

        /**
         * Builds a request instance given optional params specified.
         *
         * @return HttpRequest
         */
        public HttpRequest build() {
            // TextUtils.isEmpty treats null and "" alike, so both are rejected before any other
            // check.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url can not be empty.");
            }
            // 是否为http/https地址
            boolean isUrlResult = false;
            if (url.regionMatches(true, 0, "http:", 0, 5)) {
                useHttps = false;
                isUrlResult = true;
            } else if (url.regionMatches(true, 0, "https:", 0, 6)) {
                useHttps = true;
                isUrlResult = true;
            }
            if (!isUrlResult) {
                throw new IllegalArgumentException("IllegalArgumentException url:" + url);
            }
            // method must already be set; a null method throws NullPointerException here.
            if (method.equalsIgnoreCase("GET")) {
                if (params != null && params.params.size() > 0) {
                    if (url.contains("=")) {// 某个参数
                        url = url + "&";
                    } else {// 没有任何参数
                        url = url + "?";
                    }
                    url = url + params.toString();
                }
            }

            if (connectTimeout <= 0) {
                connectTimeout = 5000;
            }
            if (readTimeout <= 0) {
                readTimeout = 5000;
            }

            return new HttpRequest(this);
        }
    }
}
