// Stand-in for the ad SDK's event (obfuscated com.bytedance.sdk.openadsdk.c.a_2).
package com.bytedance.sdk.openadsdk.c;

public class a_2 {
}
