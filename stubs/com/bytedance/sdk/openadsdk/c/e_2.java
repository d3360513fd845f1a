// Stand-in for the ad SDK's event store (obfuscated com.bytedance.sdk.openadsdk.c.e_2).
package com.bytedance.sdk.openadsdk.c;

import java.util.List;

public interface e_2<T> {
    /** Keeps an event until it is sent. */
    void a(T event);

    /** Takes every kept event. */
    List<T> a();
}
