/*
 * Holds form fields in a map and turns them into a URL-encoded string, which HttpRequest appends
 * to the URL for GET or writes as the body for POST. The map is the same object the Builder
 * filled, not a copy.
 */
package app.net.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * String - String键值对
 * <p/>
 * encode 作为表单参数提交,在http请求中自动转为[application/x-www-form-urlencoded];
 */
public final class FormParams {
    public HashMap<String, Object> params;

    public FormParams(Builder builder) {
        this.params = builder.params;
    }

    /**
     * @return 键值对String
     */
    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        // 将键集合转换成列表
        List<String> keys = new ArrayList<String>(params.keySet());
        for (int i = 0; i < keys.size(); i++) {
            String name = keys.get(i);
            // Each value is cast to String, so a non-String value throws ClassCastException, and
            // pair order follows HashMap iteration. Example: {a: "x y"} gives "a=x+y".
            String value = (String) params.get(name);
            if (i != 0) {
                stringBuffer.append("&");
            }
            try {
                stringBuffer.append(URLEncoder.encode(name, "UTF-8"))
                        .append("=").append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                //use UTF_8
            }
        }
        return stringBuffer.toString();
    }

    public static class Builder {
        public HashMap<String, Object> params = new HashMap<String, Object>();
    }
}
