package app.net.http;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http响应类.
 * <ul>
 * <li>HttpRequest</li>
 * <li>HttpResponse</li>
 * </ul>
 */
public final class HttpResponse {

    /**
     * 响应状态码
     */
    public int statusCode;
    /**
     * 响应流字节.
     */
    public byte[] body;
    /**
     * 响应Header.
     */
    public HeaderMap headers;

    /**
     * The body and headers are the builder's references, not copies.
     */
    public HttpResponse(Builder builder) {
        statusCode = builder.statusCode;
        body = builder.body;
        headers = builder.headers;
    }

    /**
     * 响应内容转化为Json对象.
     *
     * @return JSONObject
     * @throws JSONException -
     */
    public final JSONObject toJson() throws JSONException {
        String str = null;
        try {
            // Any failure while decoding, such as a null body, is reported as a JSONException.
            ByteArrayInputStream bs = new ByteArrayInputStream(body);
            StringBuffer s = new StringBuffer();
            // The body is always decoded as UTF-8, whatever the response headers declare.
            InputStreamReader isr = new InputStreamReader(bs, "UTF-8");// 保证UTF-8
            BufferedReader reader = new BufferedReader(isr);

            String line = null;
            // readLine drops line terminators. Each line gets "\n", so "\r\n" becomes "\n" and a
            // trailing newline is added, which JSON parsing ignores as whitespace.
            while ((line = reader.readLine()) != null) {
                s.append(line);
                s.append("\n");
            }
            str = s.toString();
        } catch (Exception e) {
            throw new JSONException(e.toString());
        }
        return new JSONObject(str);
    }

    /**
     * Builder for {@code HttpResponse}.
     */
    public static class Builder {
        /**
         * 响应流字节.
         */
        public byte[] body;
        /**
         * 响应Header.
         */
        public HeaderMap headers;
        /**
         * 响应状态码
         */
        public int statusCode = -1;
    }
}
