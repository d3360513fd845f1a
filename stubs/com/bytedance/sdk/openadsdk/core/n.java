// Stand-in for the ad SDK's event sender (obfuscated com.bytedance.sdk.openadsdk.core.n).
package com.bytedance.sdk.openadsdk.core;

import java.util.List;

public interface n<T> {
    void a(List<T> events);
}
