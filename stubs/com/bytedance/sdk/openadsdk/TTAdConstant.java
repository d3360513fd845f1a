// Stand-in for the ad SDK's constants: the show scenes.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        /**
         * Only this one scene is defined here, while the SDK's enum also lists predefined scenes.
         */
        CUSTOMIZE_SCENES
    }
}
