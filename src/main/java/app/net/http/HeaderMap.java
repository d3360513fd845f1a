/*
 * Stores header names mapped to lists of values, filled through Builder.putAll, and reads one
 * header back as a single string. HttpRequest uses it both for outgoing request headers and for
 * response headers.
 */
package app.net.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderMap {
    public HashMap<String, List<String>> headers;

    public HeaderMap(Builder builder) {
        headers = builder.headers;
    }

    /**
     * 同一个Header对应多个值时使用";"号连接.
     */
    public String getHeader(String key) {
        StringBuilder value = new StringBuilder();
        // An absent key, a null list or a null map each yield the empty string; values ["a","b"]
        // give "a;b".
        if (headers != null && headers.containsKey(key)) {
            if (headers.get(key) != null) {
                for (int i = 0; i < headers.get(key).size(); i++) {
                    value.append(headers.get(key).get(i));
                    if (i < (headers.get(key).size() - 1)) {
                        value.append(";");
                    }
                }
            }
        }
        return value.toString();
    }

    public static class Builder {
        public HashMap<String, List<String>> headers = new HashMap<String, List<String>>();

        public Builder putAll(Map<String, List<String>> headers) {
            // 用foreach的方式遍历
            for (String headKey : headers.keySet()) {
                List<String> headValue = headers.get(headKey);// 键所对应的值
                // The caller's list object itself is stored, not a copy of it.
                this.headers.put(headKey, headValue);
            }
            return this;
        }
    }
}
